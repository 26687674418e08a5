package cymezo.dorletor.share;

/**
 * 分享结果回调，由分享插件通过 ExtensionHandler.getShareCallBack() 取得
 */
public interface ShareCallBack {
}
