/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package cn.quateza.magicquiz;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.quateza.magicquiz.permission.JPUSH_MESSAGE";
    }
}
