package popups;

/** What a Classic view column shows: its video or its still image. */
public enum MediaMode {
    VIDEO,
    IMAGE
}
