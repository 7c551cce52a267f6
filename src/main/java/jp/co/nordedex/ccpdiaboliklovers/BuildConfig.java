package jp.co.nordedex.ccpdiaboliklovers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
