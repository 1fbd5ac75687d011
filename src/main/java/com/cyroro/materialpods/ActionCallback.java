/*
 * Maps an integer id onto one PodsService action so that one Lambda class can serve as several
 * Function0 callbacks. The constructor fixes the id and owner, and invoke() dispatches on the id
 * and returns Unit.
 */
package com.cyroro.materialpods;

import g.h.p.e;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The owner is cast to PodsService on every invoke, so it must be a PodsService instance.
 */
public final class ActionCallback extends Lambda implements Function0 {
   public final int id;
   public final Object owner;

   @Override
   public final Object invoke() {
      // Ids 0 to 5 call one service method each; id 6 acts only when auto-play is enabled.
      switch(this.id) {
      case 0:
         ((PodsService)this.owner).closeDialogs();
         return Unit.INSTANCE;
      case 1:
         ((PodsService)this.owner).checkConnection();
         return Unit.INSTANCE;
      case 2:
         ((PodsService)this.owner).shutdown();
         return Unit.INSTANCE;
      case 3:
         ((PodsService)this.owner).closeConnection();
         return Unit.INSTANCE;
      case 4:
         ((PodsService)this.owner).refreshNotification();
         return Unit.INSTANCE;
      case 5:
         ((PodsService)this.owner).toggleKeyHandler();
         return Unit.INSTANCE;
      case 6:
         if (PodsService.access$getPh((PodsService)this.owner).isAutoPlayEnabled()) {
            e.o((PodsService)this.owner);
         }

         return Unit.INSTANCE;
      default:
         throw null;
      }
   }

   public ActionCallback(int id, Object owner) {
      // The 0 passed up is the arity, since invoke takes no arguments.
      super(0);
      this.id = id;
      this.owner = owner;
   }
}
