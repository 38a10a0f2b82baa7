/*
 * Builds the request URLs for a game server's HTTP endpoints by filling fixed format templates
 * with a shared base address and the caller's values. One lazily created instance holds the
 * templates. The base address and the platform tag are static, so each getter reads the current
 * base when it is called, and updateIp changes every URL built afterwards. Most getters return
 * null when a required argument is null and otherwise return the formatted string; nothing here
 * sends a request. Only free-text player input (names, manifesto, messages) is URL-encoded, and
 * every other value is inserted as given.
 */
package cn.quateza.onlinetask;

import cn.quateza.thirdparty.ThirdPartyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProtocalUrlProvider {
    /**
     * Prefix of every URL. Each template begins with "%sCardGameProgram/", so this value must
     * include the scheme and end with "/", or the path runs straight into the port.
     */
    private static String HOME_SERVER = "http://203.0.113.10:8086/";

	private static ProtocalUrlProvider protocalUrlProvider = null;
	
	/**
	 * Read once when the class is initialized. Getters append it to version strings as "_" plus
	 * the platform tag.
	 */
	private static final String PLATFORM = ThirdPartyUtils.getInstance().getPlatform();

    /**
     * 更新Ip地址
     *
     * @param ip
     */
    public static void updateIp(String ip) {
        // Stored as given, with no check or normalising, so the caller must pass the whole prefix
        // including the trailing slash. The singleton needs no reset because each getter reads
        // this static field on every call.
        HOME_SERVER =  ip;
        // 更新第三方链接
        ThirdPartyUtils.updateUrl(ip);
    }

	/** 玩家输入的文字编码后才能放进链接 */
	private static String encode(String text) {
		try {
			// With UTF-8, "a b&c" becomes "a+b%26c", so spaces and separators in player text
			// cannot split the query. Null stays null, and String.format later prints it as
			// "null".
			return text == null ? null : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every runtime to support UTF-8, so this branch only hands back the raw
			// text.
			return text;
		}
	}

	public static String getPlatform() {
		return PLATFORM;
	}
	
	private ProtocalUrlProvider() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance. After deleteInstance,
	 * the next call builds a fresh object, while HOME_SERVER and PLATFORM keep their values
	 * because they are static.
	 */
	public static synchronized ProtocalUrlProvider getInstance() {
		if (protocalUrlProvider == null) {
			protocalUrlProvider = new ProtocalUrlProvider();
		}
		return protocalUrlProvider;
	}
	
	public static synchronized void deleteInstance() {
		// Dropping the reference makes the next getInstance create a new object. Its URLs are
		// identical, because the templates are constants.
		if (protocalUrlProvider != null) {
			protocalUrlProvider = null;
		}
	}
	
	//创建用户
	private final String CREATE_USER = "%sCardGameProgram/createUserId?sessionId=android&version=%s&appVersion=%s";
	
	//第三方账号登陆
	private final String LOGIN = "%sCardGameProgram/updateUserSessionId?uin=%s&sessionId=android&version=%s&appVersion=%s&userId=%s";

    //小米第三方账号登陆
    private final String LOGINXIAOMI = "%sCardGameProgram/XiaomiLogin?session=%s&xiaomiuid=%s&version=%s&appVersion=%s&userId=%s";

	//请求用户Id
	private final String USER_ID_URL = "%sCardGameProgram/createUserId";
	
	//通过登录的uin查询服务器是否有与之绑定的userId
	private final String QUERY_USERID_BY_LOGINUIN = "%sCardGameProgram/getUserIdBySessionId?sessionId=%s";
	
	//登录游戏的时候获取用户信息
	private final String USER_GAME_LOGIN = "%sCardGameProgram/gameLogin?userId=%s&inviteCode=%s&authCode=%s";
	
	//通过userId获取登录码
	private final String USER_GAME_AUTHCODE = "%sCardGameProgram/GetAuthCodeByUserId?userId=%s";

    //上传用户的地理位置
    private final String NEARBY_PLAYER_URL = "%sCardGameProgram/saveLatAndLng?userId=%s&userLat=%s&userLng=%s&authCode=%s";

    //下载玩家头像
    private final String PLAYER_IMG = "%sCardGameProgram/downPictrue?headportrait=%s";

    //上传玩家头像
    private final String PICTURE_UPLOAD = "%sCardGameProgram/pictureUploadServlet?userId=%s&userName=%s&headPortrait=%s&userManifesto=%s&userSex=%s&invitationCode=%s&authCode=%s";

    //好友相关操作
    private final String FRIEND_OPERATION = "%sCardGameProgram/sendFriendMsg?msgId=%s&senderId=%s&receiverId=%s&type=%s&msg=%s&authCode=%s";

    //删除好友
    private final String DELETE_FRIEND = "%sCardGameProgram/deleteFriend?userId=%s&friendId=%s&authCode=%s";

    //通过userId查询玩家的个人空间的相关信息
    private final String QUERY_PLAYER_ZONE_INFO_BY_USERID = "%sCardGameProgram/queryOneFriend?userId=%s&authCode=%s";

    //通过userId查询玩家收到的消息
    private final String QUERY_PLAYER_MESSAGE_BY_USERID = "%sCardGameProgram/queryFriendMsg?userId=%s&authCode=%s";

    //绑定用户的userId和SessionId
    private final String BING_USERID_AND_LOGINUIN = "%sCardGameProgram/bingUserIdAndSessionId?userId=%s&sessionId=%s&authCode=%s";

    //保存玩家金钻信息
    private final String SAVE_USER_DIAMOND = "%sCardGameProgram/saveUserDiamond?userId=%s&userDiamond=%s_%s&authCode=%s&type=%d&dimond=%d";

    //保存玩家友情点信息
    private final String SAVE_USER_FRIENDLY_NR = "%sCardGameProgram/saveUserFriendlyNr?userId=%s&friendlyNr=%s_%s&authCode=%s";

    //保存玩家金币信息
    private final String SAVE_USER_GOLD = "%sCardGameProgram/saveUserGold?userId=%s&userGold=%s_%s&authCode=%s";

    //根据用户Id或者第三方Id获取用户Id
    private final String SEARCH_USER_ID_BY_OTHER_ID = "%sCardGameProgram/getUserIdByOtherId?otherId=%s&authCode=%s";

    //绑定userId和账号Id
    private final String BIND_USER_ID_AND_OTHER_ID = "%sCardGameProgram/bindUserIdAndOtherId?userId=%s&otherId=%s&authCode=%s";

    //获取最新版本的资源信息
    private final String LATEST_RESOURCE_VRESION = "%sCardGameProgram/getTheLatestVersion?authCode=%s";

    //查询好友列表
    private final String QUERY_FRIEND_LIST = "%sCardGameProgram/queryFriendList?userId=%s&authCode=%s";

    //更新用户名
    private final String UPDATE_USER_NAME = "%sCardGameProgram/updateUserName?userId=%s&userName=%s&authCode=%s";

    //获取用户的竞技排名
    private final String USER_ABILITY_RANK = "%sCardGameProgram/getUserAbilityRank?userId=%s&authCode=%s&enemyId=%s";

    //91平台查询订单
    private final String GET_NINETY_ONE_BILLS = "%sCardGameProgram/getNinetyOneBills?CooOrderSerial=%s";

    //豌豆荚平台检测订单是否存在
    private final String CHECK_WAN_DOU_JIA_BILL = "%sCardGameProgram/checkWandoujiaBill?orderId=%s&userId=%s";

    //360平台检测订单是否存在
    private final String CHECK_QIHOO_BILL = "%sCardGameProgram/getThreeSixZeroInfo?orderId=%s";

    //百度平台检测订单是否存在
    private final String CHECK_BAIDU_BILL = "%sCardGameProgram/checkBaiduBill?orderId=%s";

    //UC平台检测订单是否存在
    private final String CHECK_UC_BILL = "%sCardGameProgram/checkUCBill?orderId=%s";

    //小米平台检测订单是否存在
    private final String CHECK_XIAOMI_BILL = "%sCardGameProgram/CheckXiaomi?orderId=%s";

    //联想平台检测订单是否存在
    private final String CHECK_LENOVO_BILL = "%sCardGameProgram/CheckLenovo?exorderno=%s";

    //安智平台订单
    private final String CHECK_BAIDU_ANZHI = "%sCardGameProgram/CheckAnzhiBill?orderId=%s&userId=%s";

    //获取当乐版本
    private final String DANGLE_VERSION = "%sCardGameProgram/GetDangleVersion?android=android";

    //上传邀请码
    private final String INVITATION_UPLOAD = "%sCardGameProgram/uploadInvitation?userId=%s&invitationCode=%s&authCode=%s";

	
	public String getCreateUserUrl(String _sessionID,String _version) {
		// Placeholders are filled by position: the base, then version= receives _sessionID and
		// appVersion= receives _version plus the platform tag. For example, "1.0" with tag "p"
		// gives "1.0_p". Nothing is null-checked, so a null argument prints as "null".
		return String.format(CREATE_USER, HOME_SERVER,_sessionID,_version + "_" + PLATFORM);
	}
	
	public String getLoginUrl(String _loginUin,String _sessionID,String _version,String _userId) {
		// A null uin gives a null URL. Otherwise, by position, uin= gets _loginUin, version= gets
		// _sessionID, appVersion= gets the version with the platform tag, and userId= gets
		// _userId.
		return (_loginUin == null ? null : String.format(LOGIN, HOME_SERVER,_loginUin,_sessionID,_version + "_" + PLATFORM,_userId));
	}

    public String getLoginXiaomiUrl(String _loginUin,String xiaomid,String _sessionID,String _version,String _userId) {
        // Positional fill: session= gets _loginUin, the uid field gets the second id, version=
        // gets _sessionID, appVersion= gets _version plus the platform tag, and userId= gets
        // _userId. Only _loginUin is checked for null.
        return (_loginUin == null ? null : String.format(LOGINXIAOMI, HOME_SERVER,_loginUin,xiaomid,_sessionID,_version + "_" + PLATFORM,_userId));
    }

	public String getUserIdUrl() {
		// The only template without a query string; this getter never returns null.
		return String.format(USER_ID_URL, HOME_SERVER);
	}
	
	public String getQueryUserIdByLoginUinUrl(String _loginUin) {
		return (_loginUin == null ? null : String.format(QUERY_USERID_BY_LOGINUIN, HOME_SERVER,_loginUin));
	}
	
	public String getLoginAndGetUserInfoUrl(String _userId,String _inviteCode,String _authCode) {
		// Only _userId is required. A null invite or auth code is sent literally as
		// "inviteCode=null" or "authCode=null".
		return (_userId == null ? null : String.format(USER_GAME_LOGIN, HOME_SERVER,_userId,_inviteCode,_authCode));
	}
	
	public String getAuthcodeInfoUrl(String _userId) {
		return (_userId == null ? null : String.format(USER_GAME_AUTHCODE, HOME_SERVER,_userId));
	}

    public String getNearbyPlayerUrl(String _userId, Double _latitude, Double _longitude, String _authCode) {
        // The Double values go through %s and so use Double.toString, turning 31.25 into "31.25".
        // A null coordinate gives a null URL rather than "userLat=null".
        return ( _userId == null||_latitude==null||_longitude==null ? null : String.format(NEARBY_PLAYER_URL, HOME_SERVER, _userId, _latitude, _longitude, _authCode));
    }

    public String getPlayerImgUrl(String _url, String _imgSize) {
        String playerImageUrl = null;

        if (_url != null) {

            // split takes a regular expression, so the dot has to be escaped; "face.png" becomes
            // ["face", "png"].
            String[] imageNames = _url.split("\\.");
            String imageName = imageNames[0];
            // A name with no dot yields a single element, and this index then throws
            // ArrayIndexOutOfBoundsException. For "a.b.png", only "a" and "b" are used.
            String imageSuffix = imageNames[1];

            // The size tag goes before the extension, so "face.png" with "_m" gives "face_m.png".
            // A null size gives "facenull.png".
            imageName = imageName + _imgSize + "." + imageSuffix;

            // The file name is inserted without encoding.
            playerImageUrl = String.format(PLAYER_IMG, HOME_SERVER, imageName);
        }
        return playerImageUrl;
    }

    public String getPictureuploadUrl(String _userId, String _userName, String _headPortrait, String _userMaifisto, String _userSex,String _invitationCode,String _authCode) {
        // Five arguments are required. A null invitation code becomes an empty string, so the
        // server receives "invitationCode=" rather than "null". Name and manifesto are encoded,
        // while the portrait and sex values go in raw.
        return (_userId == null || _userName == null || _headPortrait == null || _userMaifisto == null || _userSex == null ? null : String.format(PICTURE_UPLOAD, HOME_SERVER,_userId,encode(_userName),_headPortrait,encode(_userMaifisto),_userSex,(_invitationCode==null?"":_invitationCode),_authCode));
    }

    /**
     * 获得玩家与好友相关操作的URL
     *
     * @param _msgId
     * @param _senderId
     * @param _receiverId
     * @param _type
     * @param _msg
     * @param _authCode
     * @return
     */
    public String getFriendOperationUrl(String _msgId, String _senderId, String _receiverId, String _type, String _msg, String _authCode) {
        // Every argument except _authCode is required, and only the message text is encoded.
        return (_msgId == null || _senderId == null || _receiverId == null || _type == null || _msg == null ? null : String.format(FRIEND_OPERATION, HOME_SERVER, _msgId, _senderId, _receiverId, _type, encode(_msg), _authCode));
    }

    /**
     * 获得删除好友的URL
     *
     * @param _userId
     * @param _friendId
     * @param _authCode
     * @return
     */
    public String getDeleteFriendUrl(String _userId, String _friendId, String _authCode) {
        // Either id being null gives null. The auth code is never checked.
        return (_userId == null || _friendId == null ? null : String.format(DELETE_FRIEND, HOME_SERVER, _userId, _friendId, _authCode));
    }

    /**
     * 获得通过userId查询玩家个人空间信息的URL
     *
     * @param _userId
     * @param _authCode
     * @return
     */
    public String getQueryPlayerZoneInfoByUserIdUrl(String _userId, String _authCode) {
        return (_userId == null ? null : String.format(QUERY_PLAYER_ZONE_INFO_BY_USERID, HOME_SERVER, _userId, _authCode));
    }

    /**
     * 通过userId查询玩家收到的消息的URL
     *
     * @param _userId
     * @param _authCode
     * @return
     */
    public String getQueryPlayerMessageByUserId(String _userId, String _authCode) {
        return (_userId == null ? null : String.format(QUERY_PLAYER_MESSAGE_BY_USERID, HOME_SERVER, _userId, _authCode));
    }

    /**
     * 绑定用户的userId和登录的uin的URL
     *
     * @param _userId
     * @param _loginUin
     * @return
     */
    public String getBingUserIdAndLoginUinUrl(String _userId, String _loginUin, String _authCode) {
        // The sessionId= field receives _loginUin.
        return (_userId == null || _loginUin == null ? null : String.format(BING_USERID_AND_LOGINUIN, HOME_SERVER, _userId, _loginUin, _authCode));
    }

    /**
     *保存玩家金钻信息
     *
     * @param _userId
     * @param _messageId
     * @param _authCode
     * @param _addDiamond
     * @return
     */
    public String getSaveUserDiamondUrl(String _userId, String _userDiamond, String _messageId, String _authCode,int _addDiamond) {
        // userDiamond=%s_%s joins the amount and the message id, so "50" and "m7" become
        // "userDiamond=50_m7". type= is always 2, and dimond= carries _addDiamond as a decimal
        // through %d.
        return (_userId == null || _userDiamond == null || _messageId == null ? null : String.format(SAVE_USER_DIAMOND, HOME_SERVER, _userId, _userDiamond, _messageId, _authCode, 2, _addDiamond));
    }

    /**
     *保存玩家友情点信息
     *
     * @param _userId
     * @param _friendlyNr
     * @param _messageId
     * @param _authCode
     * @return
     */
    public String getSaveUserFriendlyNrUrl(String _userId, String _friendlyNr, String _messageId, String _authCode) {
        // The friendly-point value and message id are joined the same way, for example
        // "friendlyNr=30_m7".
        return (_userId == null||_friendlyNr==null||_messageId==null ? null : String.format(SAVE_USER_FRIENDLY_NR, HOME_SERVER, _userId,_friendlyNr,_messageId, _authCode));
    }

    /**
     *保存玩家金币信息
     *
     * @param _userId
     * @param _userGold
     * @param _messageId
     * @param _authCode
     * @return
     */
    public String getSaveUserGoldUrl(String _userId, String _userGold, String _messageId, String _authCode) {
        // Gold uses the same value_messageId pattern as diamonds and friendly points.
        return (_userId == null||_userGold==null||_messageId==null ? null : String.format(SAVE_USER_GOLD, HOME_SERVER, _userId,_userGold,_messageId, _authCode));
    }

    /**
     * 获取userId通过第三方账户
     *
     * @param _thirdPartyId
     * @return
     */
    public String getSearchUserIdByOtherIdUrl(String _thirdPartyId, String _authCode) {
        return (_thirdPartyId == null ? null : String.format(SEARCH_USER_ID_BY_OTHER_ID, HOME_SERVER, _thirdPartyId, _authCode));
    }

    /**
     * 绑定用户Id和第三方账号Id
     *
     * @param _userId
     * @param _thridpPartyId
     * @param _authCode
     * @return
     */
    public String getBindUserIdAndOtherIdUrl(String _userId, String _thridpPartyId, String _authCode) {
        // Both ids are required. The user id fills userId= and the other id fills otherId=,
        // whatever order the null check uses.
        return (_thridpPartyId == null || _userId == null ? null : String.format(BIND_USER_ID_AND_OTHER_ID, HOME_SERVER, _userId, _thridpPartyId, _authCode));
    }

    /**
     * 获取最新的版本的资源版本信息的URL
     *
     * @param _authCode
     * @return
     */
    public String getLatestResourceVersionUrl(String _authCode) {
        // Never returns null. A null auth code is sent as "authCode=null".
        return String.format(LATEST_RESOURCE_VRESION, HOME_SERVER, _authCode);
    }

    /**
     * 查询玩家的好友列表
     *
     * @param _userId
     * @param _authCode
     * @return
     */
    public String getQueryFriendListUrl(String _userId, String _authCode) {
        return (_userId == null ? null : String.format(QUERY_FRIEND_LIST, HOME_SERVER, _userId, _authCode));
    }

    /**
     * 更新用户名
     *
     * @param _userId
     * @param _authCode
     * @return
     */
    public String getUpdateUserNameUrl(String _userId, String _userName, String _authCode) {
        // The new name is encoded the same way as in the picture upload, so non-ASCII names arrive
        // as percent escapes.
        return (_userId == null || _userName == null ? null : String.format(UPDATE_USER_NAME, HOME_SERVER, _userId,encode(_userName), _authCode));
    }

    /**
     * 获取用户的竞技排名
     *
     * @param _userId
     * @return
     */
    public String getUserAbilityRankUrl(String _userId,String _enemyId,String _authCode) {
        // Unlike most getters, a null auth code also yields null here. The arguments are passed in
        // template order: userId, authCode, enemyId.
        return (_userId == null || _enemyId == null || _authCode == null ? null : String.format(USER_ABILITY_RANK, HOME_SERVER, _userId, _authCode, _enemyId));
    }

    /**
     * 获取91平台的账单
     *
     * @param _CooOrderSerial
     * @return
     */
    public String getNinetyOneBillsUrl(String _CooOrderSerial) {
        return (_CooOrderSerial == null ? null : String.format(GET_NINETY_ONE_BILLS, HOME_SERVER, _CooOrderSerial));
    }

    /**
     * 获取豌豆荚平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckWanDouJiaBillsUrl(String _orderId,String _userId) {
        // Only the order id is required. A null user id is sent as "userId=null".
        return (_orderId == null ? null : String.format(CHECK_WAN_DOU_JIA_BILL, HOME_SERVER, _orderId, _userId));
    }

    /**
     * 获取360平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckQihooBillsUrl(String _orderId) {
        // Each order-check getter from here on inserts the order id raw and returns null only when
        // that id is null.
        return (_orderId == null ? null : String.format(CHECK_QIHOO_BILL, HOME_SERVER, _orderId));
    }

    /**
     * 获取百度平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckBaiDuBillsUrl(String _orderId) {
        return (_orderId == null ? null : String.format(CHECK_BAIDU_BILL, HOME_SERVER, _orderId));
    }

    /**
     * 获取UC平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckUCBillsUrl(String _orderId) {
        return (_orderId == null ? null : String.format(CHECK_UC_BILL, HOME_SERVER, _orderId));
    }

    /**
     * 获取小米平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckXiaoMiBillsUrl(String _orderId) {
        return (_orderId == null ? null : String.format(CHECK_XIAOMI_BILL, HOME_SERVER, _orderId));
    }

    /**
     * 获取联想平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckLenovoBillsUrl(String _orderId) {
        return (_orderId == null ? null : String.format(CHECK_LENOVO_BILL, HOME_SERVER, _orderId));
    }

    /**
     * 获取安智平台的账单
     *
     * @param _orderId
     * @return
     */
    public String getCheckAnzhiBillsUrl(String _orderId,String _userId) {
        // As with the earlier two-field order check, only _orderId is required, and a null user id
        // prints as "null".
        return (_orderId == null ? null : String.format(CHECK_BAIDU_ANZHI, HOME_SERVER, _orderId,_userId));
    }

    public String getDanleVersion() {
        // Never returns null. The query value is fixed in the template, so the base address is the
        // only input.
        return String.format(DANGLE_VERSION, HOME_SERVER);
    }

    /**
     * 上传邀请码
     * @return
     */
    public String getInvitationuploadUrl(String _userId,String _invitationCode,String _authCode) {
        // Only _userId is required. A null invitation code becomes an empty string, matching the
        // picture upload.
        return (_userId == null ? null : String.format(INVITATION_UPLOAD, HOME_SERVER,_userId, (_invitationCode==null?"":_invitationCode), _authCode));
    }
	
}
