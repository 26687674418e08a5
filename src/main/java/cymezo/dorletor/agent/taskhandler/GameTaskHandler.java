/*
 * Serves as the game-facing singleton for exit, "more games", pause, the review flag, app checks
 * and extension calls, all using the context given to init. exit() tries a chain of handlers in
 * order. First come BaiDuPropaganda and ExtensionHandler, then the current pay channel's
 * third-party exit, then the preloaded exit ad from ExitTaskHandler, and finally a
 * press-twice-within-three-seconds close. ExitTaskHandler must already be initialised before
 * exit() runs, and mTime carries the first press between exit calls.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import cymezo.dorletor.agent.activity.ExitActivity;
import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.extension.SdkExtension;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.share.ShareCallBack;

public final class GameTaskHandler {

    private Context mContext;

    private static GameTaskHandler mSingleCommonTaskHandler = null;

    /**
     * Time of the last exit press that showed the toast; 0 until then.
     */
    private long mTime; // 两次点击时间

    /**
     * 创建或获取实体Handler
     *
     * @param context
     * @return
     */
    public static GameTaskHandler init(Context context) {
        if (mSingleCommonTaskHandler == null) {
            mSingleCommonTaskHandler = new GameTaskHandler(context);
        }
        return mSingleCommonTaskHandler;
    }

    /**
     * 获取对象
     */
    public static GameTaskHandler getInstance() {
        return mSingleCommonTaskHandler;
    }

    /**
     * This context is used for every later activity launch, toast and app check.
     */
    private GameTaskHandler(Context context) {
        this.mContext = context;
    }

    /**
     * 退出游戏，或者显示退出广告
     */
    public void exit() {
        if (OnlineTaskHandler.isCanDebug()) {
            Log.i("CymeZo", "exit");
        }
        // If either call returns true, the exit is treated as handled and nothing else runs.
        if (BaiDuPropaganda.getInstance().exit(mContext) || ExtensionHandler.exit()) {
            return;
        }
        String type = PayManager.getInstance().getPayChannelString(
                "default"); // 三方渠道推广
        // Looks up the Pay implementation registered under the channel name from PayManager.
        Pay obj = PayManager.getInstance().getPayAtName(type);
        Boolean isUse = false;
         // The third-party exit is tried only when the pay object supports extra features and the
         // isDisableThirdPartyExit rule is off.
         if ( obj instanceof PayExtraFeatures && !RuleHandler.getRule("isDisableThirdPartyExit")) {
         isUse = ((PayExtraFeatures) obj).exit();
         } 
        if (isUse) {
            Log.i("CymeZo", "第三方退出接口：" + obj);
        } else {
            Log.i("CymeZo", "退出接口不存在第三方可使用方法，或被禁用");
        }
        if (!isUse) {
            // Requires ExitTaskHandler.init to have run; the exit ad is shown only once it reports
            // loaded.
            if (ExitTaskHandler.getInstance().isLoaded()) {
                ExitActivity.open(mContext);
            } else {
                long time = System.currentTimeMillis();
                // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, under 3000, so the
                // app closes; a press at 14000 ms instead shows the toast again.
                if (Math.abs(time - mTime) < 3000) {
                    RUtils.close(mContext);
                } else {
                    Utils.showLongToast(mContext, "再轻轻按一次退出");
                    // Updated only when the toast is shown, so each toast starts a new
                    // three-second window.
                    mTime = time;
                }
            }
        }
    }

    /**
     * 更多游戏
     */
    public Boolean moreGame() {
       
        Log.i("CymeZo", "moreGame");
        String type = PayManager.getInstance().getPayChannelString(
                "default"); // 三方渠道推广
        Pay obj = PayManager.getInstance().getPayAtName(type);
        Boolean isUse = false;
        // The channel's own more-games screen is tried first.
        if (obj instanceof PayExtraFeatures) {
            if (((PayExtraFeatures) obj).openMoreGame()) {
                isUse = true;
            }
        }
        // 当支付接口不存在第三方游戏，则启动Ieak游戏
        if (!isUse) {
            // Fallback screen, so this method always returns true.
            IpeakRecommendActivity.open(mContext);
            isUse = true;
        }
        return isUse;
    }

    /**
     * 游戏暂停
     */
    public void pause() {
        if (OnlineTaskHandler.isCanDebug()) {
            Log.i("CymeZo", "游戏暂停");
        }
        BaiDuPropaganda.getInstance().pause(mContext);
    }
    
    /**
     * 设置是否处于审核状态下
     * @param pBool
     */
    public void setIsReview(Boolean pBool) {
        if (OnlineTaskHandler.isCanDebug()) {
            Log.i("CymeZo", "审核状态：" + pBool);
        }
        // Passes the review flag straight to the ad object.
        BaiDuPropaganda.getInstance().setAvailable(pBool);
    }
    
    
    /**
     * 销毁引用SDK
     */
    public void destroy(){
        Log.i("CymeZo", "onDestroy");
        // Only the static reference is cleared; the next init builds a fresh instance with its new
        // context.
        mSingleCommonTaskHandler = null;
    }
    
    /**
     * 检查应用是否安装
     * @param pkg
     * @return
     */
    public Boolean cheakApp(String pkg) {
        return RUtils.checkApp(mContext,pkg);
    }
    
    /**
     * 运行别的应用
     * @param pkg
     */
    public Boolean startApp(String pkg) {
        return RUtils.startApplication(mContext, pkg);
    }
    
    public void share(String pkg,String title,String data,String img,String url) {
        // Forwards the five strings as varargs to the extension registered under this class name.
        extension("com.dorletor.extend.umeng.UMengShare", "share", pkg,title,data,img,url);
    }
    
    /**
     * 反馈
     */
    public void feedback() {
        extension("com.dorletor.extend.umeng.UMengFeedback", "feedback");
    }
    
    /**
     * 扩展功能支持
     * @param className
     * @param func
     * @param ret
     */
    public void extension(String className,String func, String... ret){
        // A null result means no extension is registered under that class name.
        SdkExtension pSdk =  ExtensionHandler.getExtensionService(className);
        if (pSdk != null) {
            // The class name is passed again, together with the function name and arguments.
            pSdk.userAction(className, func, ret);
        } else {
            Log.e("CymeZo", "抱歉，扩展功能："+className+"不可用");
        }
    }
    
    public void setShareCallBack(ShareCallBack call){
        ExtensionHandler.setShareCallBack(call);
    }
    
    
}
