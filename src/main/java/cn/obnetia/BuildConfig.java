package cn.obnetia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
