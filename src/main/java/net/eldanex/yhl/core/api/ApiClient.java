/*
 * Wraps each backend call the app makes in a static method that builds request parameters and
 * passes a Callback<String> to OkHttpUtils, so results arrive through the callback rather than a
 * return value. Most methods follow one pattern. They read identifiers from AppUtils (utoken, cid,
 * imei, imsi, version code, rid), format today's date as yyyy-MM-dd, and pass an ordered subset of
 * these values to buildToken. They then post those values, the token and appId to a path under
 * netUrl. The two search methods instead call searchUrl and place their parameters in the URL path
 * through joinParams and encodePathSegment. Apart from the three static constants, no state is
 * kept between calls.
 */
package net.eldanex.yhl.core.api;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.eldanex.yhl.core.base.BaseApplication;
import net.eldanex.yhl.core.util.AppUtils;

public class ApiClient {

    /**
     * Resolved once, when the class initializes, from the yhl.netUrl system property with a
     * fallback default, so setting the property after ApiClient is first used has no effect;
     * searchUrl below is resolved the same way.
     */
    private static final String netUrl = System.getProperty("yhl.netUrl", "https://api.backend.example/tjk/api");
    // The goods-search API that searchKeyword and getSuperClassify call.
    private static final String searchUrl = System.getProperty("yhl.searchUrl", "http://v2.api.haodanku.com");
    /**
     * Sent as the appid parameter with most requests, and mixed into the tokens of openHsg,
     * getHsgScreen and openInfo.
     */
    private static final String appId = "YOUR_APP_ID";

    /**
     * Appends each entry as "/key/value" with both parts percent-encoded, in the map's key-set
     * order, which for a HashMap is not insertion order. Example: {"min_id":"2"} on ".../apikey/K"
     * gives ".../apikey/K/min_id/2". A null value makes encodePathSegment return null, and string
     * concatenation then appends the text "null". The map itself must not be null.
     */
    public static String joinParams(String url, Map<String,String> params){
        for(String key:params.keySet())
            url += "/"+encodePathSegment(key)+"/"+encodePathSegment(params.get(key));
        return url;
    }
    /**
     * URLEncoder produces form encoding, where a space becomes "+"; replacing "+" with "%20" makes
     * the result fit a path segment. A literal plus in the input is already "%2B", so the
     * replacement leaves it alone. Example: "a b+c" → "a+b%2Bc" → "a%20b%2Bc".
     */
    private static String encodePathSegment(String value){
        if(value==null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // rethrowing unchecked keeps callers free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
    /**joins the non-null values with "_" and encodes the result**/
    private static String buildToken(Object... objs){
        String joined = "";
        // Each non-null argument is prefixed with "_", and a null is dropped entirely, so later
        // values shift left rather than leaving an empty slot. Example: ("0", null, 7, "x") builds
        // "_0_7_x".
        for(Object obj:objs)
            joined += (obj!=null ? "_"+obj.toString() : "");
        // If no arguments are given or all of them are null, joined is empty and substring(1)
        // throws StringIndexOutOfBoundsException.
        joined = joined.substring(1);
        // After the leading underscore is stripped ("0_7_x" in the example), the string goes to
        // AppUtils.encodeToken. Argument order and the date that callers pass are both part of the
        // string, so reordering arguments changes the token, and so does a different calendar day.
        return AppUtils.encodeToken(joined);
    }
    public static void getShopList(int pageId, Callback<String> callback){
        // pageId is a path segment; only appid is posted and no token is built.
        String url = netUrl+"/v1/shops/list/"+pageId;
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .build().execute(callback);
    }
    public static void getShopGoods(int pageNum, int pageSize, Callback<String> callback){
        // utoken is read once so the same value goes into both the token and the utoken parameter.
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String url = netUrl+"/v2/shops/xp/goods";
        // pageNum and pageSize are posted but left out of the token, so paging does not change it;
        // the fid literal appears in both the token and the fid parameter.
        String token = buildToken("0","2016802011",utoken,"0",date);
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("fid", "2016802011")
                .addParams("pageNum", pageNum+"")
                .addParams("pageSize", pageSize+"")
                .addParams("token",token)
                .addParams("utoken", utoken)
                .addParams("utype", "0")
                .addParams("rtype", "0")
                .build().execute(callback);
    }
    public static void getRankList(int cat, int ctype, int pageId, int pageSize, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // cat, pageId and pageSize are sent, but only ctype, utoken and the date (after the
        // leading "0") feed the token.
        String token = buildToken("0",utoken,ctype,date);
        String url = netUrl+"/v1/dtk/rank/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cat", cat+"")
                .addParams("ctype", ctype+"")
                .addParams("pageId", pageId+"")
                .addParams("pageSize", pageSize+"")
                .addParams("token", token)
                .addParams("utoken", utoken)
                .addParams("utype", "0")
                .build().execute(callback);
    }
    public static void searchKeyword(int page, String keyword, int cid, Callback<String> callback){
        Map<String,String> params = new HashMap<>();
        // keyword must be non-null because equals is called on it; these two exact labels are
        // swapped for other search terms before sending.
        if(keyword.equals("鞋品")) keyword = "运动鞋";
        if(keyword.equals("文体")) keyword = "健身器材";
        params.put("keyword", keyword);
        params.put("back","20");
        params.put("min_id",page+"");
        // min_id carries the page value and back is fixed at 20; a cid of -1 leaves out the cid
        // segment altogether.
        if(cid!=-1) params.put("cid",cid+"");
        String url = searchUrl+"/get_keyword_items/apikey/YOUR_API_KEY";
        // All parameters become path segments and the POST carries no form fields. Example:
        // keyword "x", page 1, cid -1 yields ".../apikey/YOUR_API_KEY" followed by /keyword/x,
        // /back/20 and /min_id/1 in HashMap order.
        url = joinParams(url,params);
        OkHttpUtils.post().url(url).build().execute(callback);
    }
    public static void getHelpsLike(int ptype, String pid, int pageNum, int pageSize, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String sort = "new";
        // ptype is an int whose toString gives the same digits it is posted with; the fixed sort
        // "new" is part of the token, and pid is posted under the name "para".
        String token = buildToken(ptype,pid,sort,"0",utoken,date);
        String url = netUrl+"/v2/helps/like2";
        OkHttpUtils.post().url(url).addParams("appid", appId)
                .addParams("pageNum", pageNum+"")
                .addParams("pageSize", pageSize+"")
                .addParams("ptype", ptype+"")
                .addParams("para",pid)
                .addParams("sort",sort)
                .addParams("token",token)
                .addParams("utoken",utoken)
                .addParams("utype","0")
                .build().execute(callback);
    }
    public static void getSuperClassify(Callback<String> callback){
        String url = searchUrl+"/super_classify/apikey/YOUR_API_KEY";
        // A GET with no parameters or token, unlike the POST used elsewhere.
        OkHttpUtils.get().url(url).build().execute(callback);
    }
    public static void getRankList(int ctype, Callback<String> callback){
        // Fixes cat at 1, pageId at 1 and pageSize at 30, leaving only ctype to the caller.
        getRankList(1, ctype, 1, 30, callback);
    }
    public static void getDdqList(int removeTime, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // The int 0 becomes "0" through toString, the same as the string literal other methods
        // pass; removeTime is posted as ctype.
        String token = buildToken(0,removeTime,utoken,date);
        String url = netUrl+"/v1//dtk/ddq/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("ctype", removeTime+"")
                .addParams("token", token)
                .addParams("utype", "0")
                .addParams("utoken", utoken)
                .build().execute(callback);
    }
    /**获取新的九宫返回的**/
    public static void getNineList(int pageNum, int pageSize, String nineCid, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // The fixed sort "random" goes into both the token and the sort parameter; price is posted
        // empty and is not part of the token.
        String sort = "random";
        String token = buildToken("0",nineCid,sort, utoken,date);

        String url = netUrl+"/v1/ztk/nine/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("nineCid", nineCid)
                .addParams("pageNum", pageNum+"")
                .addParams("pageSize", pageSize+"")
                .addParams("price","")
                .addParams("sort", sort)
                .addParams("token", token)
                .addParams("utoken", utoken)
                .addParams("utype", "0")
                .build().execute(callback);
    }
    public static void getHdkList(int min_id,int back, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // min_id and back come from the caller and stay out of the token; the literals "4" and "9"
        // are the same values posted as nav and sort, so the two lists must be edited together to
        // stay consistent.
        String token = buildToken("0",utoken,"0","4", "9",date);
        String url = netUrl+"/v1/hdk/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("back", back+"")
                .addParams("ctype", "0")
                .addParams("min_id", min_id+"")
                .addParams("nav", "4")
                .addParams("token", token)
                .addParams("utoken", utoken)
                .addParams("cid", "0")
                .addParams("sort", "9")
                .build().execute(callback);
    }
    public static void getHdkRankList(int stype,int min_id, Callback<String> callback){
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // stype leads the token; back is fixed at 20, and min_id is posted without entering the
        // token.
        String token = buildToken(stype, utoken,"0",date);
        String url = netUrl+"/v1/hdk/rank/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("back", "20")
                .addParams("ctype", "0")
                .addParams("min_id", min_id+"")
                .addParams("stype", stype+"")
                .addParams("token", token)
                .addParams("utoken", utoken)
                .build().execute(callback);
    }
    /**
     * type is posted as material_id; appid is put into the map here because postMaterialList adds
     * nothing of its own.
     */
    public static void getMaterialList(String type,int page, int pageSize, Callback<String> callback){
        Map<String,String> params = new HashMap<>();
        // Builds the parameter map and sends it through postMaterialList without a token.
        params.put("material_id",type);
        params.put("pageNum",page+"");
        params.put("pageSize",pageSize+"");
        params.put("appid",appId);
        postMaterialList(params,callback);
    }
    /**订单列表**/
    public static void getOrderList(int pageNum, int pageSize, int dstatus, String pid, String utoken, Callback<String> callback){
        // The device identifiers are read from AppUtils on every call, while pid and utoken come
        // from the caller, unlike the catalogue methods that read utoken themselves.
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // Nine values form the token, and the "0" in sixth place matches the dtype that is posted;
        // pageNum and pageSize stay outside it.
        String token = buildToken(vscode,cid,imei,imsi,pid,"0",dstatus,utoken,date);
        String url = netUrl+"/v2/app/user/order/list";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("dstatus",dstatus+"")
                .addParams("dtype","0")
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .addParams("pageNum", pageNum+"")
                .addParams("pageSize",pageSize+"")
                .build().execute(callback);
    }
    public static void getOrderRefundList(int pageNum, int pageSize, String pid, String utoken, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // Same token order as getUserInfo: vscode, cid, imei, imsi, pid, utoken, date.
        String token = buildToken(vscode,cid,imei,imsi,pid,utoken,date);
        String url = netUrl+"/v2/app/user/order/rlist";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .addParams("pageNum", pageNum+"")
                .addParams("pageSize",pageSize+"")
                .build().execute(callback);
    }
    public static void getActBag(int type,String pid, String utoken, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String url;
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String token;
        // A type of 0 selects the list endpoint and any other value selects turn, which also
        // reorders the token to vscode, imsi, pid, cid, imei; the posted parameters are the same
        // for both.
        if(type==0){
            token = buildToken(vscode,cid,imei,imsi,pid,utoken,date);
            url = netUrl+"/v2/app/act/bag/list";
        }else{
            token = buildToken(vscode,imsi,pid,cid,imei,utoken,date);
            url = netUrl+"/v2/app/act/bag/turn";
        }

        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("vscode",vscode)
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    /**登陆**/
    public static void login(String phone,int code, String auth_code, String city, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String url = netUrl+"/v2/app/user/login";
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // The token covers phone and auth_code but not city or the int code posted as dtype;
        // utoken is read afterwards and is not part of it.
        String token = buildToken(vscode,cid,imei,imsi,phone,auth_code,date);
        String utoken = AppUtils.getUtoken();
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("phone",phone)
                .addParams("dtype",code+"")
                .addParams("city",city)
                .addParams("code",auth_code)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .build().execute(callback);
    }
    public static void register(String phone,String pwd, String code, String city, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String url = netUrl+"/v2/app/user/register";
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // pwd and city are posted but stay outside the token.
        String token = buildToken(vscode,cid,imei,imsi,phone,code,date);
        String utoken = AppUtils.getUtoken();
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("phone",phone)
                .addParams("pwd",pwd)
                .addParams("city",city)
                .addParams("code",code)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .build().execute(callback);
    }
    /**修改/重置密码**/
    public static void updatePassword(String phone,String en_code, int code, String pwd, String pid, String utoken, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // pwd enters the token whatever the value of code.
        String token = buildToken(vscode,cid,imei,imsi,pid,pwd,phone,en_code,utoken,date);
        Map<String,String> params = new HashMap<>();
        // code 0 sends pwd under the key "pwd" to updpwd; code 1 sends it under "wechat" to updwe;
        // any other code sends neither key but still posts to updwe.
        String postType = code==0 ? "pwd" : code==1 ? "wechat" : null;
        params.put("cid",cid);
        params.put("imei", imei);
        params.put("imsi",imsi);
        params.put("phone",phone);
        params.put("code",en_code);
        params.put("pid",pid);
        params.put("token", token);
        params.put("utoken",utoken);
        params.put("vscode",vscode);
        params.put("appid",appId);
        if(postType!=null) params.put(postType,pwd);
        String url = code==0 ? netUrl+"/v2/app/user/updpwd" : netUrl+"/v2/app/user/updwe";
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }
    /**发送短信**/
    public static void sendSms(String phone, String sign_key,Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String url = netUrl+"/v2/helps/sms3";
        // sign_key is posted as sign but is not part of the token.
        String token = buildToken(vscode,cid,imei,imsi,phone,date);
        String utoken = AppUtils.getUtoken();
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("phone",phone)
                .addParams("sign",sign_key)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .build().execute(callback);
    }
    /**获取bannner**/
    public static void getBanners(Callback<String> callback){
        String rid = AppUtils.getRid();
        String url = netUrl+"/v1/activitys/banners";
        // Only rid and appid are posted; no token or utoken is built.
        OkHttpUtils.post().url(url).addParams("rid",rid)
                .addParams("appid", appId)
                .build().execute(callback);
    }
    public static void getHolidayInfo(int onlyStatus, Callback<String> callback){
        String rid = AppUtils.getRid();
        String packageName = AppUtils.getPackageName();
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // Same token shape as getResourcesInfo; onlyStatus is posted but not included.
        String token = buildToken(rid,packageName,utoken,date);
        String url = netUrl+"/v2/app/hsg/template/holiday/info";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("rid",rid)
                .addParams("packageName", packageName)
                .addParams("onlyStatus", onlyStatus+"")
                .addParams("utoken",utoken)
                .addParams("token", token)
                .build().execute(callback);
    }
    /**退出登陆**/
    public static void logout(String phone,String pid, String utoken, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String url = netUrl+"/v2/app/user/logout";
        // The token uses vscode, cid, imei, pid and the date; imsi, phone and utoken are posted
        // but do not enter it.
        String token = buildToken(vscode,cid,imei,pid,date);
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("phone",phone)
                .addParams("token", token)
                .addParams("vscode",vscode)
                .addParams("pid",pid)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    /**获取user信息**/
    public static void getUserInfo(String pid, String utoken, String city, Callback<String> callback){
        String cid = AppUtils.getCid();
        String vscode = AppUtils.getVersionCode()+"";
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // city is posted but stays outside the token.
        String token = buildToken(vscode,cid,imei,imsi,pid,utoken,date);
        String url = netUrl+"/v2/app/user/info";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("city",city)
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .build().execute(callback);
    }
    public static void getOrderDetails(String pid, String utoken, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // pid appears twice in a row in the token.
        String token = buildToken(vscode,cid,imei,imsi,pid,pid,utoken,date);
        String url = netUrl+"/v2/app/user/order/dlist";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .build().execute(callback);
    }
    public static void addOrder(String oid ,String pid,String utoken, String dtype, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // pid comes before oid in the token; dtype is posted without entering it.
        String token = buildToken(vscode,cid,imei,imsi,pid,oid,utoken,date);
        String url = netUrl+"/v2/app/user/order/add";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("oid",oid)
                .addParams("pid",pid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("vscode",vscode)
                .addParams("dtype", dtype)
                .build().execute(callback);
    }
    public static void remitOrder(String pid, String utoken, String rid, String we, Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // pid and utoken each appear twice in the token, with rid between the two pids; we is
        // posted without entering it.
        String token = buildToken(vscode,cid,imei,imsi,pid,rid,pid,utoken,utoken,date);
        String url = netUrl+"/v2/app/user/order/remit";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("vscode",vscode)
                .addParams("pid",pid)
                .addParams("rid",rid)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .addParams("we",we)
                .build().execute(callback);
    }
    /**
     * Posts the map unchanged, so the caller must supply appid and any token.
     */
    public static void postMaterialList(Map<String, String> params, Callback<String> callback){
        String url = netUrl+"/v1/app/material/list2";
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }
    public static void openHsg(Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String utoken = AppUtils.getUtoken();

        String url = netUrl+"/v2/app/hsg/d/open";
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // appId fills two adjacent token positions, between cid and utoken.
        String token = buildToken(vscode,cid,appId,appId,utoken,date);
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("vscode",vscode)
                .addParams("appid", appId)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    public static void getHsgConfig(Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String vscode = AppUtils.getVersionCode()+"";
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // The int 0 appears twice in the token, once on each side of cid.
        String token = buildToken(vscode,0,cid,0,utoken,date);
        String url = netUrl+"/v2/app/hsg/config";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("appid", "0")
                .addParams("vscode",vscode)
                .addParams("token", token)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    public static void getHsgScreen(Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // vscode stays an int here; toString inside buildToken and +"" for the parameter produce
        // the same digits.
        int vscode = AppUtils.getVersionCode();
        String token = buildToken(vscode,appId,cid,appId,utoken,date);
        String url = netUrl+"/v2/app/hsg/screen";
        OkHttpUtils.post().url(url)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("appid", appId)
                .addParams("vscode",vscode+"")
                .addParams("token", token)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    public static void openInfo(Callback<String> callback){
        String cid = AppUtils.getCid();
        String imei = AppUtils.getImei(BaseApplication.getContext());
        String imsi = AppUtils.getImsi(BaseApplication.getContext());
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        // Reads getInfoVersionCode instead of getVersionCode; otherwise the token matches
        // getHsgScreen's.
        int vscode = AppUtils.getInfoVersionCode();
        String token = buildToken(vscode,appId,cid,appId,utoken,date);
        String url = netUrl+"/v2/app/info/open";
        OkHttpUtils.post().url(url)
                .addParams("cid",cid)
                .addParams("imei", imei)
                .addParams("imsi",imsi)
                .addParams("appid", appId)
                .addParams("vscode",vscode+"")
                .addParams("token", token)
                .addParams("utoken",utoken)
                .build().execute(callback);
    }
    public static void getResourcesInfo(Callback<String> callback){
        String rid = AppUtils.getRid();
        String packageName = AppUtils.getPackageName();
        String utoken = AppUtils.getUtoken();
        String date = AppUtils.formatDate("yyyy-MM-dd");
        String token = buildToken(rid,packageName,utoken,date);
        String url = netUrl+"/v2/app/hsg/resources/info";
        OkHttpUtils.post().url(url)
                .addParams("appid", appId)
                .addParams("rid",rid)
                .addParams("packageName", packageName)
                .addParams("utoken",utoken)
                .addParams("token", token)
                .build().execute(callback);
    }
    /**
     * A plain GET to a caller-supplied URL, with no appid, token or utoken added.
     */
    public static void getUrl(String url, StringCallback callback){ OkHttpUtils.get().url(url).build().execute(callback); }
}
