/*
 * A Function0 that does nothing and returns Unit, with one shared INSTANCE for empty callback
 * slots.
 */
package com.cyroro.materialpods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoopCallback extends Lambda implements Function0 {
   public static final NoopCallback INSTANCE = new NoopCallback();

   public NoopCallback() {
      super(0);
   }

   @Override
   public Object invoke() {
      return Unit.INSTANCE;
   }
}
