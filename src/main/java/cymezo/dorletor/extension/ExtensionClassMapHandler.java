/*
 * Holds the fixed list of fully qualified extension class names that ExtensionHandler tries to
 * load when it starts. Any name whose class is absent at runtime is skipped there, so this list
 * may name more extensions than a given build contains.
 */
package cymezo.dorletor.extension;

public class ExtensionClassMapHandler {

    // 这里可以修改啊
    private static String[] mExtendFullClassName = null;

    static {
        mExtendFullClassName = new String[8];
        mExtendFullClassName[0] = "com.dorletor.extend.LibAdYouShiXiu";
        mExtendFullClassName[1] = "com.dorletor.extend.KuwoAgent";
        mExtendFullClassName[2] = "com.ipeafsoft.extend.LibKugou.KugouAgent";
        mExtendFullClassName[3] = "com.dorletor.extend.umeng.UMengMMQTMessage";
        mExtendFullClassName[4] = "com.dorletor.extend.LibJPush";
        mExtendFullClassName[5] = "com.dorletor.extend.umeng.UMengPush";
        mExtendFullClassName[6] = "com.dorletor.extend.umeng.UMengShare";
        mExtendFullClassName[7] = "com.dorletor.extend.umeng.UMengFeedback";
    }

    /**
     * Returns the array itself, not a copy, so a caller that changes it changes what a later
     * init() loads.
     */
    public static String[] getExtendsFullClassNames() {
        return mExtendFullClassName;
    }
}
