/*
 * Shows the recharge channel picker for one order. onCreate copies the pay parameter stored by
 * setJyslPayParam, the title shows the product name and price, and the server's channel list fills
 * a vertical list in portrait or a horizontal scroller in landscape. Tapping a channel reads the
 * row's ViewHolder tag, records payment-start statistics, stamps the pay type and creation time on
 * the parameter, registers the order with checkOrderId, opens a web payment dialog on a link from
 * jyslHttp.SdkPay, and then closes the picker. A later onResume checks order state only after a
 * channel has been chosen.
 */
package cc.belvoza.framework.recharge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.belvoza.framework.JyslSDKConfig;
import cc.belvoza.framework.bean.JyslPayParam;
import cc.belvoza.framework.plugin.JYSLStatistics;
import cc.belvoza.framework.recharge.wap.wapPaymentActivity;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.framework.util.checkOrderId;
import cc.belvoza.framework.util.jyslHttp;
import cc.belvoza.framework.utils.ComUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class JyslRechargeSelectActivity extends JyslBaseActivity {
    private Activity mActivity = null;
    private ListView listView = null; // 垂直列表
    private HorizontalScrollView scrollView = null;
    private View payView = null;

    private TextView solvizo_id_tittleOfferName;
    private TextView solvizo_id_tittleSaveNum;
    private TextView solvizo_id_tittleAmt;
    private JyslRechargeHorizontalScrollView mHorizontalScrollView;
    private JyslHorizontalScrollViewAdapter mAdapter;
    private JyslPortraitAdapter mRechargeTypeAdapter;
    private LayoutInflater mInflater;
    private LinearLayout mGallery;
    private int[] mImgIds;
    private JyslPayParam mPayParam = null;
    // 充值流程标志
    private boolean isPaying = false;
    private ImageButton ChannelBack;// 返回
    /**
     * Shared across instances and must be set before onCreate, which copies it into mPayParam;
     * openPayChannel also reads it through getsJyslPayParam for the game statistics call.
     */
    private static JyslPayParam sJyslPayParam = null;

    /**
     * Holds the last channel id chosen in openPayChannel; being static, it stays readable after
     * the picker is dismissed.
     */
    public static String sPayType = "";// 选择的支付类型

    /**
     * processLogic resets this to a new empty list, and initPayInfo then replaces it with the
     * server list that both adapters are built from.
     */
    private static ArrayList<String> pay_type = null;// 支付类型列表

    public JyslRechargeSelectActivity(Context context, int style) {
        super(context, style);
        mActivity = (Activity) context;
    }

    public JyslRechargeSelectActivity(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    // interface for getJson
    public interface getPayJsonCallBack {
        public void callBack(JSONObject json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single copy taken here; if setJyslPayParam was never called this is null and
        // findViewById fails when it reads the product name.
        mPayParam = sJyslPayParam;
        // 初始化支付参数
        JyslPayChannelList.initPaylist();
        initView();
    }

    /**
     * @return 返回 activiy
     */
    public Activity getActiviy() {
        return mActivity;
    }

    /**
     * @param activiy
     *            要设置的 activiy
     */
    public static void setActiviy(Activity activiy) {
    }

    /**
     * Order matters: the layout must be set before views are looked up, listeners need those
     * views, and processLogic fills the channel list last.
     */
    protected void initView() {
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mActivity,
                "solvizo_d_dialog_qudao_select"));
    }

    protected void findViewById() {
        ChannelBack = (ImageButton) findViewById(ResourcesUtil.getViewID(
                mContext, "solvizo_id_channel_back"));

        solvizo_id_tittleOfferName = (TextView) this.findViewById(ResourcesUtil
                .getViewID(mContext, "solvizo_id_tittleOfferName"));
        solvizo_id_tittleSaveNum = (TextView) this.findViewById(ResourcesUtil
                .getViewID(mContext, "solvizo_id_tittleSaveNum"));
        solvizo_id_tittleAmt = (TextView) this.findViewById(ResourcesUtil
                .getViewID(mContext, "solvizo_id_tittleAmt"));

        solvizo_id_tittleOfferName.setText(mPayParam.getProductName());
        // The save-number field is always blanked; only the name and amount come from mPayParam.
        solvizo_id_tittleSaveNum.setText("");
        // The price is appended straight after the solvizo_rmb string, with no separator or
        // number formatting.
        solvizo_id_tittleAmt.setText(ResourcesUtil.getStringFormResouse(
                mActivity, "solvizo_rmb") + mPayParam.getPrice());
    }

    protected void setListener() {
        // The back button closes the picker without choosing a channel, so isPaying stays false
        // and onResume does no order check.
        ChannelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void processLogic() {
        pay_type = new ArrayList<String>();
        initPayInfo();
    }

    public static void setJyslPayParam(JyslPayParam jyslPayParam) {
        sJyslPayParam = jyslPayParam;
    }

    public static JyslPayParam getsJyslPayParam() {
        return sJyslPayParam;
    }

    /**
     * Replaces pay_type with the server channel list, then picks the layout from the current
     * configuration orientation.
     */
    protected void initPayInfo() {
        if (pay_type.size() > 0) {
            pay_type.clear();
        }
        pay_type = JyslPayChannelList.getServerPayList();
        // Any other orientation builds neither list, and no channels are shown.
        int orientation = getOrientation(mActivity);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            this.payPortrait();
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                this.payLandscape();
            }
        }
    }

    /**
     * 横屏UI view
     */
    public void payLandscape() {
        // Landscape: the item click listener is attached to the custom scroller before initDatas
        // fills it from the adapter over pay_type.
        mHorizontalScrollView = (JyslRechargeHorizontalScrollView) findViewById(ResourcesUtil.getViewID(mContext, "solvizo_id_scrollview"));
        mAdapter = new JyslHorizontalScrollViewAdapter(mContext, pay_type);
        mHorizontalScrollView
                .setOnItemClickListener(new JyslRechargeHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        openPayChannel(view, pos, mActivity,
                                mPayParam.getOrderID());
                    }

                });
        mHorizontalScrollView.initDatas(mAdapter);
    }

    /**
     * 竖屏UI view
     */
    public void payPortrait() {
        // Portrait: the list view is made visible and given an adapter over pay_type; a row tap
        // sends the tapped row view and its position to openPayChannel.
        mRechargeTypeAdapter = new JyslPortraitAdapter(mContext, pay_type);
        mRechargeTypeAdapter.getCount();
        listView = (ListView) findViewById(ResourcesUtil.getViewID(mContext, "solvizo_id_channel_list"));
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(mRechargeTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openPayChannel(view, position, mActivity,
                        mPayParam.getOrderID());
            }
        });
    }

    /**
     * Reads the live resource configuration, so the result follows the current rotation each time
     * it is called.
     */
    public int getOrientation(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation; // 获的屏幕的方向
    }

    /**
     * Probes for the two WeChat SDK classes by name; any exception from Class.forName, such as
     * ClassNotFoundException when the classes are not packaged, gives false.
     */
    public boolean isContainsWXSDK() {
        boolean issupportSDK = true; // 是否支持微信
        try {
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
            JYSLLogUtil.d("WechatPaySDK is support WechatSDK");
        } catch (Exception e) {
            issupportSDK = false;
            JYSLLogUtil.d("WechatPaySDK is not support WechatSDK e:"
                    + e.toString());
        }
        return issupportSDK;
    }

    /**
     * 选择支付方式
     *
     * @param view
     * @param position
     * @param context
     */
    public void openPayChannel(View view, int position, Context context,
                               String orderId) {
        // The row view must carry a ViewHolder as its tag; its channelId drives the statistics,
        // the stored pay type and the route chosen below.
        ViewHolder viewHolder = (ViewHolder) view.getTag();// 取得ViewHolder对象

        // 第三方统计订单信息
        JYSLStatistics.getInstance().setPaymentStart(mPayParam.getOrderID(),
                viewHolder.channelId, "CNY", mPayParam.getPrice());
        // Reads the static parameter rather than mPayParam; both are the same object after
        // onCreate unless setJyslPayParam was called again since.
        JYSLStatistics.getInstance().setGamePaymentStart(
                JyslSDKConfig.onEnterRoleInfo, getsJyslPayParam(),
                getsJyslPayParam().getOrderID(), viewHolder.channelId, "CNY",
                getsJyslPayParam().getPrice(), 0.0F, getsJyslPayParam()
                        .getProductName(), 1);

        // Pay type and creation time are set before addOrderId, so the parameter handed to
        // checkOrderId already carries them.
        mPayParam.setPayType(viewHolder.channelId); // 设置支付类型
        mPayParam.setCreteTime(System.currentTimeMillis()); // 设置创建时间

        checkOrderId.addOrderId(mActivity, mPayParam.getOrderID(), mPayParam);

        // Marks that a payment has started, which makes onResume call checkOrderId.checkState.
        isPaying = true;
        sPayType = viewHolder.channelId;
        // Alipay goes to forAlipaywap when the Alipay app package is not installed. A channel id
        // that matches no branch opens nothing, but the picker is still dismissed below.
        if (viewHolder.channelId.equals("alipay")) {
            if (ComUtil.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                forAlipay(mPayParam, viewHolder.channelId);
            } else {
                forAlipaywap(mPayParam, viewHolder.channelId);
            }
        } else if (viewHolder.channelId.equals("alipaywap")) {// 支付宝WAP支付
            forAlipaywap(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("weixin")) {// 微信支付
            forWeixinPay(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("wxzwxh5")) {// 微信支付(合众新h5通道)
            forWeixinPayZwxh5(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("tenpay")) {// 财付通
            forTenpay(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("wxurl")) {// 微信支付扫码
            forPayWxUrl(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("qqwallet")) { // QQ钱包扫码
            forPayQQWalletUrl(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("payother")) {
            forPayOther(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("paynowunion")) {// ipaynow ->银联
            forIPayNowUnion(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("payonwali")) {// ipaynow的支付宝扫码通道
            forIPayNowAli(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("paynowalipay")) {
            forIPayNowAli(mPayParam, viewHolder.channelId);
        } else if (viewHolder.channelId.equals("paynowwx")) {
            forIPayNowAli(mPayParam, viewHolder.channelId);
        }
        // Runs for every channel id, after any payment dialog has been shown.
        dismiss();
    }

    /**
     * 支付宝支付
     *
     * @param payParam
     */
    public void forAlipay(JyslPayParam payParam, String payType) {
        // Every for* method follows this pattern: build the link with getWebLink from the order id
        // and pay type, then load it in a new wapPaymentActivity and show it.
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * 支付宝WAP支付
     *
     * @param payParam
     */
    public void forAlipaywap(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * 微信支付
     *
     * @param payParam
     */
    public void forWeixinPay(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * 微信支付(合众h5通道)
     *
     * @param payParam
     */
    public void forWeixinPayZwxh5(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * Builds the payment URL by calling jyslHttp.SdkPay with an empty first argument, the order id
     * and the pay type.
     */
    public String getWebLink(JyslPayParam payParam, String payType, String desc) {

        return jyslHttp.SdkPay("", payParam.getOrderID(), payType);
    }

    /**
     * 财付通
     *
     * @param payParam
     */
    public void forTenpay(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * IPayNow 银联
     *
     * @param payParam
     */
    public void forIPayNowUnion(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * IPayNow 支付宝
     *
     * @param payParam
     */
    public void forIPayNowAli(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * 微信扫码
     */
    public void forPayWxUrl(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * QQ钱包扫码
     */
    public void forPayQQWalletUrl(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    /**
     * 自定义支付
     */
    public void forPayOther(JyslPayParam payParam, String payType) {
        String link = getWebLink(payParam, payType, payParam.getProductName());
        wapPaymentActivity wapDlg = new wapPaymentActivity(mContext);
        wapDlg.setWebUrl(link);
        wapDlg.show();
    }

    public void onResume() {
        // Only after openPayChannel has set isPaying does resuming ask checkOrderId to check order
        // state.
        if (isPaying) {
            checkOrderId.checkState();
        }
    }

}
