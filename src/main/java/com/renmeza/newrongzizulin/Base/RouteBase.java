/*
 * Maps a display label or key string to an Intent that opens the matching screen, or returns null
 * when no route applies. getInten first clears the shared static intent and recomputes url, then
 * tests the name against each literal in turn. A matching branch builds an explicit Intent for a
 * native activity, a BaseWebActivity pointed at a page address, or an implicit contacts-pick
 * Intent. Web routes build their addresses from MyHelp base values, and a few append the current
 * user's access token from GlobalConfig. Any non-null result then gets the name as its "title"
 * extra before it is returned.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.renmeza.newrongzizulin.activity.ident.AuthenTicateActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BaseInfoActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_CompanyActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_ContactsActivity;
import com.renmeza.newrongzizulin.activity.message.VIP_MessageCoreActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianshangFirstActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianxiaActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_ForgetActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.HelperActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.activity.setting.tousuActivity;
import com.renmeza.newrongzizulin.rongzizulin.CheckActivity;
import com.renmeza.newrongzizulin.rongzizulin.FeedBackActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditChoseActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceSuccessActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceXianxiaActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewSesameActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_SesameActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankLookListActivity;
import com.renmeza.newrongzizulin.xindaiyun.NewFeedbackActivity;

public class  RouteBase {
    /**
     * Static, so it is shared by every call; getInten sets it to null at the start of each call,
     * so it only ever holds the latest result.
     */
    private static Intent intent;
    /**
     * Base URL with every "api/" removed, so a base ending in "/api/" ends in "/" instead. It is
     * recomputed on each call and used by the "联系客服" and "运营商" routes.
     */
    private    static String url;
    /**
     * name must be non-null, since every branch calls name.equals on it. The literals tested are
     * all distinct, so at most one branch assigns the intent, and an unknown name falls through
     * every test and returns null. context is both the Intent's package context and, for "芝麻信用",
     * the source of the package name.
     */
    public  static Intent getInten(Context context, String name){
        intent=null;
        url= MyHelp.getBaseUrl(context).replace("api/","");
        if (name.equals("消息中心")){
            intent = new Intent(context, BaseWebActivity.class);
            // BaseWebActivity routes carry the page address in the "url" extra; these four build
            // it from MyHelp.BaseWebUrl plus a fixed relative path.
            intent.putExtra("url",MyHelp.BaseWebUrl+"index/message.html");
        }
        if (name.equals("分期管理")){
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("url",MyHelp.BaseWebUrl+"index/fenqi.html");
        }
        if (name.equals("我的订单")){
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("url",MyHelp.BaseWebUrl+"index/orderlist.html");
        }
        if (name.equals("收货地址")){
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("url",MyHelp.BaseWebUrl+"index/address.html");
        }
        if (name.equals("设置")){
            intent = new Intent(context, SettingActivity.class);
        }
        if (name.equals("忘记密码")){
            intent = new Intent(context, VIP_ForgetActivity.class);
        }
        // "网页html" and "网页url" attach no content or "url" extra here; they get only the final
        // "title".
        if (name.equals("网页html")){
            intent=new Intent(context,WebViewLoadHtmlActivity.class);
        }
        if (name.equals("网页url")){
            intent=new Intent(context,BaseWebActivity.class);
        }
        if (name.equals("修改密码")){
            intent = new Intent(context,VIP_ForgetActivity.class);
        }
        if (name.equals("关于我们")){
            intent=new Intent(context,WebViewLoadHtmlActivity.class);
            // Passes a relative API path in the "name" extra instead of a full address.
            intent.putExtra("name","v1/content/about");
        }
        if (name.equals("联系客服")){
            intent=new Intent(context,BaseWebActivity.class);
            intent.putExtra("title","联系客服");
            // Uses the stripped url, so the page address is built without the api segment.
            intent.putExtra("url",url+"content/content/contract");
        }
         if (name.equals("优惠券")){
            intent=new Intent(context, BaseWebActivity.class);
            intent.putExtra("title","优惠券");
            // Unlike the other web routes, this keeps the full base URL including "api/" and
            // appends the current user's access token as a query parameter. GlobalConfig.getUser()
            // must already hold a user when this route is chosen.
            intent.putExtra("url",MyHelp.getBaseUrl(context)+"v1/coupon?"+"access_token="+ GlobalConfig.getUser().getAccess_token());
        }
        if (name.equals("使用帮助")){
            intent=new Intent(context, HelperActivity.class);
            intent.putExtra("title","使用帮助");
        }
        if (name.equals("运营商")){
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("title","运营商");
            // The page path comes from the loaded config via getYys() and is appended to the
            // stripped url, followed by "?access_token=" and the user's token. Both
            // GlobalConfig.get_config() and getUser() must be populated.
            intent.putExtra("url",url+GlobalConfig.get_config().getData().getYys()+"?"+"access_token="+GlobalConfig.getUser().getAccess_token());
        }
        if (name.equals("意见反馈")){

            intent=new Intent(context, FeedBackActivity.class);
        }
      if (name.equals("通讯录")){
          // Implicit intent with no target class: the system resolves an app that can pick from
          // the contacts provider. The chosen contact's URI only comes back if the caller starts
          // it for a result.
          intent=new Intent("android.intent.action.PICK",ContactsContract.Contacts.CONTENT_URI);
      }
      if (name.equals("搜瓜")){
            intent = new Intent(context, BaseWebActivity.class);
          intent.putExtra("url", MyHelp.Sougua);
      }
        if (name.equals("idcard")){
            intent=new Intent(context, AuthenTicateActivity.class);
        }
        if (name.equals("单位信息")){
            intent=new Intent(context, VIP_CompanyActivity.class);
        }
        if (name.equals("basic")){
            intent=new Intent(context, VIP_BaseInfoActivity.class);
        }
        if (name.equals("contact")){
            intent=new Intent(context,VIP_ContactsActivity.class);
        }
        // these items have no route
        if (name.equals("yyslm")||name.equals("contract")||name.equals("taobao")||name.equals("jd")){
            return null;
        }
        if (name.equals("设备情况")){
            intent=new Intent(context, ZL_NewDeviceActivity.class);
        }
        if (name.equals("新设备情况")){
            intent=new Intent(context, ZL_DeviceInfoActivity.class);
        }
        if (name.equals("授信认证")){
            intent=new Intent(context,ZL_NewCreditActivity.class);
        }
        if (name.equals("消息中心原生")){
            intent=new Intent(context,VIP_MessageCoreActivity.class);
        }
        if (name.equals("原生登录")){
            intent=new Intent(context,VIP_LoginActivity.class);
        }
        if (name.equals("基本信息")){
            intent=new Intent(context,VIP_BaseInfoActivity.class);
        }
        if (name.equals("运营商认证")){
        }
        if (name.equals("芝麻信用")){
            // The sesame-credit screen depends on the host package: only the package name compared
            // here opens ZL_NewSesameActivity, and every other package gets ZL_SesameActivity.
            if (context.getPackageName().equals("com.renmeza.duomihua")){
                intent=new Intent(context, ZL_NewSesameActivity.class);
            }else {
                intent=new Intent(context, ZL_SesameActivity.class);
            }
        }
        if (name.equals("绑定银行卡")){
            intent=new Intent(context, BankListActivity.class);
        }
        if (name.equals("订单详情")){
            intent=new Intent(context, ZL_OrderDetailActivity.class);
        }
        if (name.equals("身份证认证")){
            intent=new Intent(context,AuthenTicateActivity.class);
        }
        if (name.equals("联系人信息")){
            intent=new Intent(context,VIP_ContactsActivity.class);
        }
        if (name.equals("提交审核")){
            intent=new Intent(context,CheckActivity.class);
        }
        if (name.equals("线下租赁")){
            intent=new Intent(context, ZL_XianxiaActivity.class);
        }
        if (name.equals("线上租赁")){
            intent=new Intent(context, ZL_DeviceInfoActivity.class);
        }
        if (name.equals("线上租赁完成")){
            intent=new Intent(context, ZL_NewDeviceSuccessActivity.class);//完成页
        }
        if (name.equals("线下设备情况")){
            intent=new Intent(context, ZL_NewDeviceXianxiaActivity.class);
        }
        if (name.equals("线上引导")){
            intent=new Intent(context, ZL_XianshangFirstActivity.class);
        }
        if (name.equals("线下订单详情")){
            intent=new Intent(context, ZL_OrderDetailActivity.class);
        }
        if (name.equals("新身份证认证")){
            intent=new Intent(context,AuthenTicateActivity.class);
        }
        if (name.equals("授信可选认证")){
            intent=new Intent(context,ZL_NewCreditChoseActivity.class);
        }
        if (name.equals("投诉中心")){
            intent=new Intent(context,tousuActivity.class);
        }

        if (name.equals("还款攻略")){
            intent=new Intent(context,BaseWebActivity.class);
            // Strips "/api" rather than "api/". For a base ending in "/api/" both forms give the
            // same prefix ending in "/", which is followed here by "content/content/huankuan".
            intent.putExtra("url",MyHelp.getBaseUrl(context).replace("/api","")+"content/content/huankuan");
        }
        if (name.equals("银行卡列表")){
            intent=new Intent(context,BankLookListActivity.class);
        }
        if (name.equals("投诉&意见")){
            intent=new Intent(context,NewFeedbackActivity.class);
        }



        if (intent!=null){
            // Every non-null result gets the name as its "title" extra. Routes that already put a
            // title have it replaced with the same string, since those titles equal their names.
            intent.putExtra("title",name);
        }
        return intent;
    }
}
