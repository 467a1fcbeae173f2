/*
 * Static bridge that a Unity game calls to reach the native login, role, payment and exit SDKs on
 * Android. Setup runs once: it reads the app_name resource and starts KPSuperSDK authorization,
 * and the auth callback records the result in isAuth. Login, Logout, SubmitRoleData and DoExiter
 * post their work to the UI thread through MainActivity.instance, so that instance must exist
 * before any of them is called. Init only reports success back to Unity when InitFlag already
 * holds 0. Many capability queries return fixed values and only log.
 */
package com.pridavo.h1;

import android.content.res.Resources;

import com.pridavo.h1.util.Logger;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

public class CLSDKPlugin {

    /**
     * Returned unchanged by GetVersion.
     */
    private static String version = "0.1.0";
    //初始化结果
    static int InitFlag = -1; //-1未设置; 0已成功; >0未成功;
    
    /**
     * Set before the auth request, so a second Setup call skips both the resource lookup and a
     * second authorization.
     */
    private static boolean HasSetup = false;
    
    /**
     * Within this class only authCallBack writes this flag.
     */
    public static boolean isAuth = false;
    
    
    /**
     * One shared callback instance, passed to KPSuperSDK.auth by Setup.
     */
    static KPAuthCallBack authCallBack = new KPAuthCallBack() {
        @Override
        public void onAuthSuccess() {
            Logger.Log("授权成功");
            isAuth = true;
            // The logout listener is registered only after a successful authorization, once each
            // time success is reported.
            KPSuperSDK.registerLogoutCallBack(BeltatoListener.getBeltatoListener());

        }
        @Override
        public void onAuthFailed() {
            isAuth = false;
        }
    };
	
	public static void Setup() {
		if (!HasSetup) {
            Logger.Log("Call Setup");
            HasSetup = true;

            // getIdentifier returns 0 when no app_name string exists, and getText then throws
            // Resources.NotFoundException, which Setup does not catch.
            Resources resources = MainActivity.instance.getResources();
            CharSequence appName = resources.getText(resources.getIdentifier("app_name", "string", MainActivity.instance.getPackageName()));
            Logger.Log("setAppName=" + appName.toString());
            Logger.Log("KPSuperSDK auth");
            KPSuperSDK.auth(MainActivity.instance, authCallBack);
        }
	}

    private static boolean needInitCallback = false;
    public static void Init() {
        Logger.Log("Call Init");
        // With InitFlag 0, Unity is told at once; with -1 or 1 the flag becomes 2 and nothing is
        // reported; any other value, such as 2 on a second call, is left alone.
        if (InitFlag == 0) {
            Logger.Log("LHStatusCode.LH_INIT_SUCCESS");
            UnityCallbackWrapper.OnInit(true);
        } else if (InitFlag == 1 || InitFlag == -1) {
            InitFlag = 2;
        }
    }

    public static void AfterInit() {
    }

    public static void Login() {
        Logger.Log("Call Login");
        // Login returns as soon as the runnable is posted, before the SDK login has run.
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                QuickUnity.getInstance().login(MainActivity.instance);
            }
        });

    }

	public static boolean IsSupportLogout() {
	    Logger.Log("Call IsSupportLogout");
	    return true;
	}

	public static void Logout() {
        Logger.Log("Call logout");
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                QuickUnity.getInstance().logout(MainActivity.instance);
            }
        });
	}

	public static void UpdateUserInfo(String uid) {
	    Logger.Log("Call UpdateUserInfo");
	}
	
    static String roleJsonStr = "";
    public static void SubmitRoleData(String roleJson) {
        // The runnable reads this field when it runs rather than the argument, so two calls made
        // before it runs both submit whichever JSON was stored last.
        roleJsonStr  = roleJson;
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.Log("Call SubmitRoleData "  + roleJsonStr);
                try {
                    // getString throws JSONException if any of zoneId, zoneName, roleName,
                    // balance, roleId, roleLevel, partyName or roleCTime is absent; the catch
                    // below logs it and nothing is submitted.
                    JSONObject jb = new JSONObject(roleJsonStr);
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(jb.getString("zoneId"));
                    gameRoleInfo.setServerName(jb.getString("zoneName"));
                    gameRoleInfo.setGameRoleName(jb.getString("roleName"));
                    gameRoleInfo.setGameBalance(jb.getString("balance"));
                    gameRoleInfo.setGameRoleID(jb.getString("roleId"));
                    // VIP level and party id are fixed at "0" and the remaining optional fields
                    // are empty strings rather than read from the JSON.
                    gameRoleInfo.setVipLevel("0");
                    gameRoleInfo.setGameUserLevel(jb.getString("roleLevel"));
                    gameRoleInfo.setPartyName(jb.getString("partyName"));
                    gameRoleInfo.setRoleCreateTime(jb.getString("roleCTime"));
                    //可缺省
                    gameRoleInfo.setPartyId("0");
                    gameRoleInfo.setGameRoleGender("");
                    gameRoleInfo.setGameRolePower("");
                    gameRoleInfo.setPartyRoleId("");
                    gameRoleInfo.setPartyRoleName("");
                    gameRoleInfo.setProfessionId("");
                    gameRoleInfo.setProfession("");
                    gameRoleInfo.setFriendlist("");
                    //submittype为1时isCreate传true
                    int submittype = jb.getInt("submittype");
                    // For example, submittype 1 gives isCreate true, while 2 or any other number
                    // gives false; a missing key throws and skips submission.
                    boolean isCreate = (submittype == 1);
                    
                    QuickUnity.getInstance().submitRole(MainActivity.instance, gameRoleInfo, isCreate);

                } catch (Exception e) {
                    Logger.Log("Call SubmitRoleData Exception" + e);
                    e.printStackTrace();
                }
               
            }
        });
    }
	
    public static void GainGameCoin(String jsonStr) {
        
    }

    public static void ConsumeGameCoin(String jsonStr) {
        
    }
	
    public static String GetChannelId() {
        // Fixed value, independent of the SDK configuration.
        String channelId = "nucleus";
        Logger.Log("Call GetChannelId =" + channelId);
        return channelId;
    }

    public static String GetSubChannelId() {
        // The channel type is turned into a string by appending "".
        String subChannelId = AppConfig.getInstance().getChannelType() + "";
        Logger.Log("Call GetSubChannelId =" + subChannelId);
        return subChannelId;
    }
	
	public static String GetMutilPackageId() {
        String mutilPackageId = "";
        Logger.Log("Call GetMutilPackageId =" + mutilPackageId);
        return mutilPackageId;
	}
	
	public static String GetGameId() {
        String gameId = "";
        Logger.Log("Call GetGameId=" + gameId);
        return gameId;
	}
	
	public static boolean IsSupportUserCenter() {
	    Logger.Log("Call IsSupportUserCenter");
	    return false;
	}

	public static void EnterUserCenter() {
        Logger.Log("Call EnterUserCenter");
	}

	public static boolean IsSupportBBS() {
	    Logger.Log("Call IsSupportBBS");
	    return false;
	}

	public static void EnterSdkBBS() {
        Logger.Log("Call EnterSdkBBS");
	}

	public static boolean IsSupportShowOrHideToolbar() {
	    Logger.Log("Call IsSupportShowOrHideToolbar");
	    return false;
	}
	
    public static void ShowFloatToolBar(){
        Logger.Log("Call ShowFloatToolBar");

    }

    public static void HideFloatToolBar(){
        Logger.Log("Call HideFloatToolBar");

    }

    public static Boolean IsAntiAddictionQuery() {
        return false;
    }

    public static boolean HasFunction(String pName) {
        return false;
    }

    public static void OpenFunction(String pName, String params) {
        
    }

    public static void GetAddictionInfo() {
        
    }

    
    /**
     * The pay JSON is handed on unparsed and runs on the caller's thread, unlike the UI-thread
     * posting used by login and logout.
     */
    public static void DoPay(String payJsonStr) {
        Logger.Log("Call DoPay "  + payJsonStr);

        try {
            QuickUnity.getInstance().pay(MainActivity.instance, payJsonStr);

            
        } catch (Exception e) {
            // Only exceptions thrown while starting the payment reach this handler.
            Logger.Error("支付参数错误", e);
            e.printStackTrace();
        }
    }
	
    public static void Extend(String jsonStr) {
        Logger.Log("Call Extend ");

    }
    
    public static void DoExiter() {
        Logger.Log("Call DoExiter");
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                // Unity hears OnExit(true) only from exitSuccess, and it is told before the
                // activity finishes.
                KPSuperSDK.exitGame(MainActivity.instance, new KPExitCallBack() {
                    @Override
                    public void exitSuccess() {
                        Logger.Log("Call exitSuccess");
                        UnityCallbackWrapper.OnExit(true);
                        MainActivity.instance.finish();
                    }
                });
            }
        });
    }
    
    public static void Exit() {
        Logger.Log("Call Exit");

    }

    public static void Regster(String account,String uid) {
        Logger.Log("Register not support");
    }
    
    public static String GetVersion() {
        return version;
    }
    
    public static String GetAppName() {
    	// A fixed string, separate from the app_name resource read in Setup.
    	String appName =  "星辰变";
    	Logger.Log("Call GetAppName = " + appName);
    	return appName;
    }

    //---------------unity 直接调用的函数-----------------------
    public static void UnityInitFinish() {
        // The null check lets Unity call this before MainActivity exists; in that case nothing
        // happens.
        if (MainActivity.instance != null) {
            MainActivity.instance.UnityInitFinish();
        }
    }
      
    public static void SendOrderToVivo(String orderId) {
    	// The order id is only logged.
    	Logger.Log("orderId = " + orderId);
    }
    
    public static void OpenOppoUserCenter() {
    	Logger.Log("OpenOppoUserCenter");
    }
}
