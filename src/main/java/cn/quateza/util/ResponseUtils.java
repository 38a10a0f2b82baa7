/*
 * Turns the server's text replies, and one XML feed of map markers, into the app's entity objects,
 * through a single shared instance from getInstance. Most text replies take the form
 * "tag?info=code&name=value...": the text before the first "?" names the reply, the number between
 * the first "=" and the first "&" is a status where a negative value means failure, and the
 * name=value pairs after it fill the entity. Each converter works alone on its argument, and the
 * only instance state is the logger. Bad input is handled per method: a few catch and return null,
 * while most let NumberFormatException or StringIndexOutOfBoundsException reach the caller.
 */
package cn.quateza.util;

import android.content.Context;
import android.util.Xml;

import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.entity.LoginUserInfo;
import cn.quateza.entity.NotReceivedMessage;
import cn.quateza.entity.Player;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.entity.UserAbilityRank;
import cn.quateza.entity.UserInfo;
import cn.quateza.entity.UserToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @ClassName: ResponseUtils
 * @Description: 响应服务器响应数据值(字符串),转换为相应能读懂的数据
 */
public class ResponseUtils {
	/**
	 * The one shared instance, built lazily by getInstance and dropped by deleteInstance; both
	 * methods synchronize on the class, so they never run at the same time.
	 */
	private static ResponseUtils responseUtils = null;
	/**
	 * Logger tagged with the runtime simple class name, used only by the XML parser below.
	 */
	private LogUtils log = new LogUtils(getClass().getSimpleName());

	/**
	 * A name's position in this array is the case number in the switch of both login parsers, so
	 * inserting or reordering a name moves its value to another setter; for example "userSex" sits
	 * at index 24 and is handled by case 24. Names are compared case-sensitively.
	 */
	private final String[] CONVERT_LOGIN_USER_INFO_NAMES = { "userId",
			"authCode", "userName", "userExp", "userLevel", "userGold",
			"userDiamond", "userScore", "CardCapacity", "userFriendPoint",
			"conlogintimes", "userCost", "award", "msgNum", "userStamina",
			"long_time", "userPreLogin", "userMidPassId", "userAge",
			"userVip", "isBillActivity", "firstCard", "systemTime", "day",
			"userSex" };

	/**
	 * Compared ignoring case with the text before the first "?" in
	 * stringConvertPlayerZoneInfoEntity.
	 */
	private final String CONVERT_PLAYER_ZONE_INFO_TAG = "queryFriendMsgRespose";
	/**
	 * If this text appears anywhere in a reply, stringConvertFriendSendMessageList returns null
	 * instead of a list.
	 */
	private final String NO_MESSAGE_TAG = "没有搜索到信息";
	/**
	 * Must equal the text before the first "?", case included, in the two-argument
	 * stringConvertUserIdString.
	 */
	private final String CONVERT_USER_ID_TAG = "getUserIdBySessionIdResponse";

	private final String CONVERT_LOGIN_USER_INFO_TAG = "updateUserSessionIdResponse";
	/**
	 * stringGemeLoginUserInfo accepts a reply that contains this text anywhere, not only as its
	 * prefix.
	 */
	private final String GAME_LOGIN_USER_INFO_TAG = "gameLoginResponse";
	/**
	 * Searched as plain substrings by stringConvertUploadPictureBoolean, which adds 100, 10 and 1
	 * for these three codes in that order.
	 */
	private final String CONVERT_UPLOAD_PICTURE_TAG1 = "-135";
	private final String CONVERT_UPLOAD_PICTURE_TAG2 = "-144";
	private final String CONVERT_UPLOAD_PICTURE_TAG3 = "-145";
	/**
	 * The "0" code is matched as a whole numeric token, while the other three are matched as
	 * substrings that add 10, 1 and 1000.
	 */
	private final String CONVERT_UPLOAD_INVITATION_TAG1 = "0";
	private final String CONVERT_UPLOAD_INVITATION_TAG2 = "-144";
	private final String CONVERT_UPLOAD_INVITATION_TAG3 = "-145";
	private final String CONVERT_UPLOAD_INVITATION_TAG4 = "-157";

	/**
	 * Must equal the text before the first "?" exactly, in stringConvertUpdateUserNameBoolean.
	 */
	private final String CONVERT_UPDATE_USER_NAME_TAG = "updateUserNameResponse";
	/**
	 * Must equal the text before the first "?" exactly, in
	 * stringConvertBingUserIdAndLoginUinBoolean.
	 */
	private final String CONVERT_BING_USER_ID_AND_LOGIN_UIN_TAG = "bingUserIdAndSessionIdResponse";

	/**
	 * Holds the same text as GAME_LOGIN_USER_INFO_TAG, but stringConvertUserInfoEntity compares it
	 * ignoring case and only with the prefix before "?".
	 */
	private final String CONVERT_USER_INFO_TAG = "gameLoginResponse";
	/**
	 * This tag and the next two are each compared ignoring case with the prefix of the matching
	 * save reply.
	 */
	private final String CONVERT_SAVE_USER_DIAMOND_TAG = "saveUserDiamondResponse";
	private final String CONVERT_SAVE_USER_GOLD_TAG = "saveUserGoldResponse";
	private final String CONVERT_SAVE_USRE_FRIENDLY_NR_TAG = "saveUserFriendlyNrResponse";
	/**
	 * If this marker appears anywhere in the reply, stringConvertSearchUserIdByOtherIdString
	 * treats the lookup as failed.
	 */
	private final String CONVERT_SEARCH_USER_ID_BY_OTHER_ID_TAG = "GetUserIdByOtherIdFailtrue";
	/**
	 * Compared ignoring case with the prefix in stringConvertLatestResourceVersionString.
	 */
	private final String CONVERT_LATEST_RESOPONSE_VERSION_TAG = "getTheLatestVersionResponse";
	/**
	 * Compared ignoring case with the prefix in stringConvertFriendList.
	 */
	private final String CONVERT_FRIEND_LIST_TAG = "queryFriendListResponse";

	/**
	 * Includes "?info=0&", so the rank parser only accepts a reply whose status is written as
	 * exactly 0 right after the tag.
	 */
	private final String Convert_USER_ABILITY_RANK_TAG = "getUserAbilityRankResponse?info=0&";

	/**
	 * Private so that every caller goes through getInstance and shares one instance.
	 */
	private ResponseUtils() {
	}

	/**
	 * Lazy creation under the class lock, so two threads that call it first at the same moment
	 * still get one instance.
	 */
	public static synchronized ResponseUtils getInstance() {
		if (responseUtils == null) {
			responseUtils = new ResponseUtils();
		}
		return responseUtils;
	}

	/**
	 * After this, the next getInstance builds a new instance; references that callers already hold
	 * keep working, because the instance carries no state beyond its logger.
	 */
	public static synchronized void deleteInstance() {
		if (responseUtils != null) {
			responseUtils = null;
		}
	}

	/**
	 * 
	 * @Title: convertCreateUserInfo
	 * @Description: 转换创建成功后的用户信息
	 * @param response
	 * @return
	 * @return UserToken
	 * @throws
	 */
	public UserToken convertCreateUserInfo(String response) {
		UserToken userToken = null;

		return userToken;
	}

	/**
	 * 效验成功返回 LoginUserInfo对象,效验失败返回null
	 * 
	 * @Title: stringConvertLoginUserInfo
	 * @Description: 查询是返回的用户的基本信息
	 * @param response
	 * @return
	 * @return LoginUserInfo
	 * @throws
	 */
	public LoginUserInfo stringConvertLoginUserInfo(String response) {
		// Returns null unless the first pair after "?" is exactly "info=0"; otherwise returns a
		// LoginUserInfo filled from whichever known names appear.
		LoginUserInfo loginUserInfo = null;
		int startIndex = -1;

		// 效验
		startIndex = response.indexOf(CONVERT_LOGIN_USER_INFO_TAG);

		String values = null;
		// 1:截去前段串
		int index = response.indexOf("?");
		// When there is no "?", indexOf gives -1 and substring(0) keeps the whole reply, so the
		// first "&" segment is then the start of the reply itself.
		values = response.substring(index + 1);

		if (values != null) {
			// 2:匹配规则
			String[] nameValuePair = values.split("\\&");
			if (nameValuePair != null && nameValuePair.length > 0) {
				// Only the literal first pair "info=0" passes, so "info=-1" or "info=00" gives
				// null. Example: "x?info=0&userId=42&userName=" gives userId 42 and userName "".
				String key = nameValuePair[0];
				if ("info=0".equals(key)) {
					// 2.1:对象实例化
					loginUserInfo = new LoginUserInfo();
					// 2.2:截取各个字段对应的值
					for (String singleValue : nameValuePair) {
						// split drops trailing empty strings, so "userName=" becomes ["userName"]
						// with length 1 and takes the default; "award=a=b" becomes three parts and
						// only "a" is kept.
						String[] nameValue = singleValue.split("\\=");
						// Linear search for the pair's name. Unknown names match nothing and are
						// skipped, and a name that repeats is set again, so the last occurrence
						// wins.
						for (int i = 0; i < CONVERT_LOGIN_USER_INFO_NAMES.length; i++) {
							if (CONVERT_LOGIN_USER_INFO_NAMES[i]
									.equals(nameValue[0])) {
								// 将各个字段对应的值,添加到Entity中
								switch (i) {
								case 0:
									// Every numeric field uses Integer.parseInt, so a non-numeric
									// value, or one outside the int range, throws
									// NumberFormatException to the caller and no object is
									// returned.
									if (nameValue.length > 1) {
										loginUserInfo.setUserId(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserId(0);
									}

									break;
								case 1:
									if (nameValue.length > 1) {
										loginUserInfo.setAuthCode(nameValue[1]);
									} else {
										loginUserInfo.setAuthCode("");
									}
									break;
								case 2:
									if (nameValue.length > 1) {
										loginUserInfo.setUserName(nameValue[1]);
									} else {
										loginUserInfo.setUserName("");
									}
									break;
								case 3:
									if (nameValue.length > 1) {
										loginUserInfo.setUserExp(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserExp(0);
									}

									break;
								case 4:
									if (nameValue.length > 1) {
										loginUserInfo.setUserLevel(Integer
												.parseInt(nameValue[1]));
									} else {

										loginUserInfo.setUserLevel(0);
									}

									break;
								case 5:
									if (nameValue.length > 1) {
										loginUserInfo.setUserGold(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserGold(0);
									}

									break;
								case 6:
									if (nameValue.length > 1) {
										loginUserInfo.setUserDiamond(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserDiamond(0);
									}

									break;
								case 7:
									if (nameValue.length > 1) {
										loginUserInfo.setUserScore(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserScore(0);
									}

									break;
								case 8:
									if (nameValue.length > 1) {
										loginUserInfo.setCardCapacity(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setCardCapacity(0);
									}

									break;
								case 9:
									if (nameValue.length > 1) {
										loginUserInfo.setUserFriendPoint(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserFriendPoint(0);
									}

									break;
								case 10:
									if (nameValue.length > 1) {
										loginUserInfo.setConlogintimes(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setConlogintimes(0);
									}

									break;
								case 11:
									if (nameValue.length > 1) {
										loginUserInfo.setUserCost(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserCost(0);
									}

									break;
								case 12:
									if (nameValue.length > 1) {
										loginUserInfo.setAward(nameValue[1]);
									} else {
										loginUserInfo.setAward("");
									}
									break;
								case 13:
									if (nameValue.length > 1) {
										loginUserInfo.setMsgNum(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setMsgNum(0);
									}

									break;
								case 14:
									if (nameValue.length > 1) {
										loginUserInfo.setUserStamina(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserStamina(0);
									}

									break;
								case 15:
									if (nameValue.length > 1) {
										loginUserInfo.setLong_time(nameValue[1]);
									} else {
										loginUserInfo.setLong_time("");
									}
									break;
								case 16:
									if (nameValue.length > 1) {
										loginUserInfo
												.setUserPreLogin(nameValue[1]);
									} else {
										loginUserInfo.setUserPreLogin("");
									}
									break;
								case 17:
									if (nameValue.length > 1) {
										loginUserInfo
												.setUserMidPassId(nameValue[1]);
									} else {
										loginUserInfo.setUserMidPassId("");
									}
									break;
								case 18:
									if (nameValue.length > 1) {
										loginUserInfo.setUserAge(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserAge(0);
									}
									break;
								case 19:
									if (nameValue.length > 1) {
										loginUserInfo.setUserVip(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserVip(0);
									}
									break;
								case 20:
									if (nameValue.length > 1) {
										loginUserInfo
												.setIsBillActivity(Integer
														.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setIsBillActivity(0);
									}
									break;
								case 21:
									if (nameValue.length > 1) {
										loginUserInfo
												.setFirstCard(Integer
														.parseInt(nameValue[1]));
									} else {
										loginUserInfo
												.setFirstCard(0);
									}
									break;
								case 22:
									if (nameValue.length > 1) {
										loginUserInfo.setSystemTime(nameValue[1]);
									} else {
										loginUserInfo.setSystemTime("");
									}
									break;	
								case 23:
									if (nameValue.length > 1) {
										loginUserInfo.setDay(nameValue[1]);
									} else {
										loginUserInfo.setDay("");
									}
									break;
		                        case 24:
				                         if (nameValue.length > 1) {
					                        loginUserInfo.setUserSex(Integer.parseInt(nameValue[1]));
			
				                       } else {
					                        loginUserInfo.setUserSex(0);
			                              }        
				                       break;
								default:
									break;
								}
								// Leaves the name search as soon as one name has matched, since
								// each name appears once in the array.
								break;
							}
						}
					}
				}

			}

		}
		// Fields whose names are absent from the reply keep whatever LoginUserInfo sets by itself.
		return loginUserInfo;
	}

	/**
	 * 
	 * @Title: xmlConvertPlayerEntityList
	 * @Description: 转换某个区域内的指定的信息[1.是XML转PlayerEntity]
	 * @param xml
	 * @return List<Player> 返回类型
	 * @throws
	 */
	public List<Player> xmlConvertPlayerEntityList(String xml) {
		InputStream inputStream = null;
		List<Player> players = null;

		try {
			// The string is encoded as UTF-8 to match the encoding the stream overload passes to
			// the parser. A null argument throws NullPointerException here, and an encoding
			// failure returns null.
			inputStream = new ByteArrayInputStream(xml.getBytes("utf-8"));
			players = xmlConvertPlayerEntityList(inputStream);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return players;
	}

	/**
	 * 
	 * @Title: xmlConvertPlayerEntityList
	 * @Description: XML转换为对象
	 * @param xmlInputStream
	 * @return List<Player> 返回类型
	 * @throws
	 */
	public List<Player> xmlConvertPlayerEntityList(InputStream xmlInputStream) {
		// Returns null for a null stream, null when the parser reports an XML or read error, and
		// otherwise a list, which may be empty.
		if (xmlInputStream == null) {
			return null;
		}
		XmlPullParser parser = null;
		int eventType = -1;
		List<Player> playerList = null;
		try {
			// The list is created on the START_DOCUMENT event, which is the parser's first event,
			// so it exists before any tag is handled.
			parser = Xml.newPullParser();
			parser.setInput(xmlInputStream, "utf-8");
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					log.i("START_DOCUMENT");
					playerList = new ArrayList<Player>();
					break;
				case XmlPullParser.START_TAG:
					log.i("START_TAG");
					String ns;
					Player player;
					// Only elements named "marker" produce a Player, at any depth of nesting; all
					// other elements are stepped over.
					if ("marker".equals(parser.getName())) {
						ns = parser.getNamespace();
						player = new Player();
						player.setMotto(parser.getAttributeValue(ns, "motto"));
						// Double.parseDouble throws NullPointerException when the attribute is
						// missing and NumberFormatException when it is not a number; neither is
						// caught here, so both leave the method.
						player.setLongitude(Double.parseDouble(parser
								.getAttributeValue(ns, "lng")));
						player.setLatitude(Double.parseDouble(parser
								.getAttributeValue(ns, "lat")));
						player.setImgName(parser.getAttributeValue(ns, "img"));
						// 角色ID
						player.setId((parser.getAttributeValue(ns, "id")));
						// Attributes can only be read while the parser sits on the start tag, so
						// they are all read before nextText, which returns the element's text and
						// moves the parser to its end tag.
						player.setUserName(parser.nextText());
						playerList.add(player);
					}
					break;
				case XmlPullParser.END_TAG:
					log.i("END_TAG");
					break;
				default:
					log.i("default:" + eventType);
					break;
				}
				// Advances to the next event; the loop ends at END_DOCUMENT.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Players already parsed are discarded, so a bad document gives null rather than a
			// partial list.
			playerList = null;
			e.printStackTrace();
		} catch (IOException e) {
			playerList = null;
			e.printStackTrace();
		}
		return playerList;
	}

	/**
	 * 
	 * @Title: stringConvertPlayerZoneInfoEntity
	 * @Description: Marker教员之信息
	 * @param response
	 * @return
	 * @return PlayerZoneInfo
	 * @throws
	 */
	public PlayerZoneInfo stringConvertPlayerZoneInfoEntity(String response) {
		PlayerZoneInfo playerZoneInfo = null;
		try {
			// Without a "?", substring(0, -1) throws StringIndexOutOfBoundsException, which the
			// catch below turns into a null result.
			int index = response.indexOf("?");
			String requestType = response.substring(0, index);
			
			
			if (CONVERT_PLAYER_ZONE_INFO_TAG.equalsIgnoreCase(requestType)) {
				
				// Example: "queryFriendMsgRespose?info=0&userId=7,userName=a" gives status "0" and
				// the properties "userId=7,userName=a".
				int equslsIndex = response.indexOf("=");
				int andIndex = response.indexOf("&");
				String responseCode = response
						.substring((equslsIndex + 1), andIndex);
				int code = Integer.parseInt(responseCode);
				// A negative status leaves the result null, because the object is only created
				// when the status is zero or more.
				if (code > -1) {
					// 拼写结构OK
					String propertys = response.substring(andIndex + 1);
					// Properties are separated by commas and each is split on "=", so a value that
					// holds "," or "=" is cut at that character.
					String[] property = propertys.split("\\,");

					playerZoneInfo = new PlayerZoneInfo();

					String name = null;
					String value = null;

					for (String string : property) {
						String[] pro = string.split("\\=");
						name = pro[0];
						value = null;
						if (pro.length > 1) {
							value = pro[1];
						}
						// Names are compared ignoring case, except "userSex", which must match
						// exactly.
						if ("userId".equalsIgnoreCase(name)) {
							playerZoneInfo.setUserId(value);
						}else
						if ("userSex".equals(name)) {
							// A userSex with no value passes null to parseInt, whose
							// NumberFormatException is caught below and turns the whole result
							// into null.
							playerZoneInfo.setSexId(Integer.parseInt(value));
						} else if ("userAge".equalsIgnoreCase(name)) {
							playerZoneInfo.setUserAge(value);
						} else if ("userName".equalsIgnoreCase(name)) {
							playerZoneInfo.setUserName(value);
						} else if ("userDes".equalsIgnoreCase(name)) {
							// Both "userDes" and "manifesto" set the same field, so whichever
							// comes later in the reply wins.
							playerZoneInfo.setUserManifesto(value);
						} else if ("userHeadportrait".equalsIgnoreCase(name)) {
							playerZoneInfo.setImgName(value);
						} else if ("userLevel".equalsIgnoreCase(name)) {
							playerZoneInfo.setUserLevel(value);
						} else if ("manifesto".equalsIgnoreCase(name)) {
							playerZoneInfo.setUserManifesto(value);
						}
						
					}
				}
			}
		} catch (Exception e) {
			// Any failure while parsing, including a bad number or a missing "&", gives null
			// instead of a partial object.
			playerZoneInfo = null;
			e.printStackTrace();
		}
		
		
		return playerZoneInfo;
		  
	}

	/**
	 * 
	 * @Title: stringConvertFriendSendMessageList
	 * @Description: 获取未接收消息
	 * @param response
	 * @return
	 * @return List<NotReceivedMessage>
	 * @throws
	 */
	public List<NotReceivedMessage> stringConvertFriendSendMessageList(String response) {
		List<NotReceivedMessage> messageList = null;

		// Returns null when the reply is null or contains the no-message marker.
		if (!((response != null) && (response.indexOf(NO_MESSAGE_TAG) < 0))) {
			return null;
		}

		messageList = new ArrayList<NotReceivedMessage>();
		// The whole reply is split with no prefix removed. Each "&" segment yields one
		// NotReceivedMessage, even one with no recognised field, so "msgId=1,msg=hi&msgId=2" gives
		// two messages.
		String[] responses = response.split("\\&");
		NotReceivedMessage message = null;
		for (String str : responses) {
			message = new NotReceivedMessage();
			String[] nameValues = str.split("\\,");
			for (String pro : nameValues) {
				String[] pros = pro.split("\\=");
				String name = pros[0];
				// A field written without "=" or without a value is stored as null.
				String value = null;
				if (pros.length > 1) {
					value = pros[1];
				}
				if ("msgId".equalsIgnoreCase(name)) {
					message.setMsgId(value);
				} else if ("senderId".equalsIgnoreCase(name)) {
					message.setSenderId(value);
				} else if ("senderName".equalsIgnoreCase(name)) {
					message.setSenderName(value);
				} else if ("type".equalsIgnoreCase(name)) {
					message.setType(value);
				} else if ("msg".equalsIgnoreCase(name)) {
					message.setMsg(value);
				} else if ("time".equalsIgnoreCase(name)) {
					message.setTime(value);
				}
			}
			messageList.add(message);
		}
		return messageList;
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 效验成功返回 userId
	 * 
	 * @Title: stringConvertUserIdString
	 * @Description:
	 * @param response
	 * @return
	 * @return String
	 * @throws
	 */
	public String stringConvertUserIdString(String response, Context context) {
		// Example: "getUserIdBySessionIdResponse?info=0&userId=42&authCode=xyz" gives status 0 and
		// returns "42".
		String userId = null;
		// 1:截去前段串
		int index = response.indexOf("?");
		// Without a "?", substring(0, -1) throws StringIndexOutOfBoundsException; the prefix check
		// is case-sensitive.
		String requestType = response.substring(0, index);
		if (!(CONVERT_USER_ID_TAG.equals(requestType))) {
			return userId;
		}

		int andIndex = response.indexOf("&");
		int equslsIndex = response.indexOf("=");
		// A reply with no "&" returns null without reading the status.
		if (andIndex > -1) {
			String responseCode = response.substring((equslsIndex + 1),
					andIndex);
			int code = Integer.parseInt(responseCode);
			if (code > -1) {
				// 7 + 1 is the length of "&userId=" and 9 + 1 the length of "&authCode=", so the
				// id is the text between the last of each. If "&authCode=" comes before
				// "&userId=", substring throws.
				int userIdTagIndex = response.lastIndexOf("&userId=");
				int authCodeTagIndex = response.lastIndexOf("&authCode=");
				userId = response.substring((userIdTagIndex + 7 + 1), authCodeTagIndex);
				String token = response.substring((authCodeTagIndex + 9 + 1));
				// The token is only logged and is not returned.
				if (token != null && (!"".equals(token)) && (!"null".equals(token))) {
					log.i("token received");
				
				}
			}
		}
		return userId;
	}

	/**
	 * 效验成功返回 [0]=userId ,[1]=token
	 * 
	 * @Title: stringConvertUserIdString
	 * @Description: 通过SessionId获取UserId等相关信息
	 * @param response
	 * @return
	 * @return String[]
	 * @throws
	 */
	public String[] stringConvertUserIdString(String response) {
		// Both slots stay null when the reply has no "&".
		String[] user = new String[2];
		if (response.indexOf("&") > -1) {
			// Colon form: "userId:" is 7 characters and "&authCode:" is 10, so
			// "userId:42&authCode:abc" gives ["42", "abc"].
			int userIdTagIndex = response.lastIndexOf("userId:");
			int authCodeTagIndex = response.lastIndexOf("&authCode:");
			user[0] = response.substring((userIdTagIndex + 7), authCodeTagIndex);
			user[1] = response.substring((authCodeTagIndex + 9 + 1));
		}

		return user;
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 返回的登陆成功后GameLogin页面的用户信息
	 * 
	 * @Title: stringGemeLoginUserInfo
	 * @Description: 返回的关于用户的基本信息
	 * @param response
	 * @return
	 * @return LoginUserInfo
	 * @throws
	 */
	public LoginUserInfo stringGemeLoginUserInfo(String response) {
		LoginUserInfo loginUserInfo = null;
		// 效验
		if (!(response.indexOf(GAME_LOGIN_USER_INFO_TAG) > -1)) {
			return loginUserInfo;
		}

		String values = null;
		// 1:截去前段串
		int index = response.indexOf("?");
		// With no "?", the whole reply is kept, as in stringConvertLoginUserInfo.
		values = response.substring(index + 1);

		if (values != null) {
			// 2:匹配规则
			String[] nameValuePair = values.split("\\&");
			if (nameValuePair != null && nameValuePair.length > 0) {
				String key = nameValuePair[0];
				// Same rules as stringConvertLoginUserInfo.
				if ("info=0".equals(key)) {
					// 2.1:对象实例化
					loginUserInfo = new LoginUserInfo();
					// 2.2:截取各个字段对应的值
					for (String singleValue : nameValuePair) {
						String[] nameValue = singleValue.split("\\=");
						for (int i = 0; i < CONVERT_LOGIN_USER_INFO_NAMES.length; i++) {
							if (CONVERT_LOGIN_USER_INFO_NAMES[i]
									.equals(nameValue[0])) {
								// 将各个字段对应的值,添加到Entity中
								switch (i) {
								case 0:
									if (nameValue.length > 1) {
										loginUserInfo.setUserId(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserId(0);
									}

									break;
								case 1:
									if (nameValue.length > 1) {
										loginUserInfo.setAuthCode(nameValue[1]);
									} else {
										loginUserInfo.setAuthCode("");
									}
									break;
								case 2:
									if (nameValue.length > 1) {
										loginUserInfo.setUserName(nameValue[1]);
									} else {
										loginUserInfo.setUserName("");
									}
									break;
								case 3:
									if (nameValue.length > 1) {
										loginUserInfo.setUserExp(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserExp(0);
									}

									break;
								case 4:
									if (nameValue.length > 1) {
										loginUserInfo.setUserLevel(Integer
												.parseInt(nameValue[1]));
									} else {

										loginUserInfo.setUserLevel(0);
									}

									break;
								case 5:
									if (nameValue.length > 1) {
										loginUserInfo.setUserGold(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserGold(0);
									}

									break;
								case 6:
									if (nameValue.length > 1) {
										loginUserInfo.setUserDiamond(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserDiamond(0);
									}

									break;
								case 7:
									if (nameValue.length > 1) {
										loginUserInfo.setUserScore(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserScore(0);
									}

									break;
								case 8:
									if (nameValue.length > 1) {
										loginUserInfo.setCardCapacity(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setCardCapacity(0);
									}

									break;
								case 9:
									if (nameValue.length > 1) {
										loginUserInfo.setUserFriendPoint(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserFriendPoint(0);
									}

									break;
								case 10:
									if (nameValue.length > 1) {
										loginUserInfo.setConlogintimes(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setConlogintimes(0);
									}

									break;
								case 11:
									if (nameValue.length > 1) {
										loginUserInfo.setUserCost(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserCost(0);
									}

									break;
								case 12:
									if (nameValue.length > 1) {
										loginUserInfo.setAward(nameValue[1]);
									} else {
										loginUserInfo.setAward("");
									}
									break;
								case 13:
									if (nameValue.length > 1) {
										loginUserInfo.setMsgNum(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setMsgNum(0);
									}

									break;
								case 14:
									if (nameValue.length > 1) {
										loginUserInfo.setUserStamina(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserStamina(0);
									}

									break;
								case 15:
									if (nameValue.length > 1) {
										loginUserInfo.setLong_time(nameValue[1]);
									} else {
										loginUserInfo.setLong_time("");
									}
									break;
								case 16:
									if (nameValue.length > 1) {
										loginUserInfo
												.setUserPreLogin(nameValue[1]);
									} else {
										loginUserInfo.setUserPreLogin("");
									}
									break;
								case 17:
									if (nameValue.length > 1) {
										loginUserInfo
												.setUserMidPassId(nameValue[1]);
									} else {
										loginUserInfo.setUserMidPassId("");
									}
									break;
								case 18:
									if (nameValue.length > 1) {
										loginUserInfo.setUserAge(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserAge(0);
									}
									break;
								case 19:
									if (nameValue.length > 1) {
										loginUserInfo.setUserVip(Integer
												.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserVip(0);
									}
									break;
								case 20:
									if (nameValue.length > 1) {
										loginUserInfo
												.setIsBillActivity(Integer
														.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setIsBillActivity(0);
									}
									break;
								case 21:
									if (nameValue.length > 1) {
										loginUserInfo
												.setFirstCard(Integer
														.parseInt(nameValue[1]));
									} else {
										loginUserInfo
												.setFirstCard(0);
									}
									break;
								case 22:
									if (nameValue.length > 1) {
										loginUserInfo.setSystemTime(nameValue[1]);
									} else {
										loginUserInfo.setSystemTime("");
									}
									break;
								case 23:
									if (nameValue.length > 1) {
										loginUserInfo.setDay(nameValue[1]);
									} else {
										loginUserInfo.setDay("");
									}
									break;
								case 24:
									if (nameValue.length > 1) {
										loginUserInfo.setUserSex(Integer.parseInt(nameValue[1]));
									} else {
										loginUserInfo.setUserSex(0);
									}
									break;
								default:
									break;
								}
								break;
							}
						}
					}
				}

			}

		}
		return loginUserInfo;
	}

	/**
	 * 返回有无上传的成功
	 * 
	 * @Title: stringConvertUploadPictureBoolean
	 * @Description:
	 * @param response
	 * @return
	 * @return int
	 * @throws
	 */
	public int stringConvertUploadPictureBoolean(String response) {
		int index = -1;
		int tag = 0;
		// Each code found adds its own decimal digit: "-135" adds 100, "-144" adds 10 and "-145"
		// adds 1, so a reply holding "-135" and "-145" gives 101 and a reply with none gives 0.
		// Because the search is on substrings, "-1350" also counts as "-135".
		index = response.indexOf(CONVERT_UPLOAD_PICTURE_TAG1);
		if (index >= 0) {
			tag += 100;
		}
		index = response.indexOf(CONVERT_UPLOAD_PICTURE_TAG2);
		if (index >= 0) {

			tag += 10;
		}
		index = response.indexOf(CONVERT_UPLOAD_PICTURE_TAG3);
		if (index >= 0) {
			tag += 1;
		}

		return tag;
	}

	/**
	 * 返回有无上传的成功
	 * 
	 * @Title: stringConvertUploadInvitationBoolean
	 * @Description:
	 * @param response
	 * @return
	 * @return int
	 * @throws
	 */
	public int stringConvertUploadInvitationBoolean(String response) {
		int index = -1;
		int tag = 0;
		// "0" counts only as a code of its own, not as a digit of another code. The other codes add
		// 10, 1 and 1000, so "-157" alone gives 1000.
		index = Arrays.asList(response.split("[^-0-9]+")).indexOf(CONVERT_UPLOAD_INVITATION_TAG1);
		// Example: "code=0&x=-144" splits into "", "0" and "-144"; "0" is found, adding 100, and
		// "-144" adds 10, for 110. A token such as "-10" does not equal "0".
		if (index >= 0) {
			tag += 100;
		}
		index = response.indexOf(CONVERT_UPLOAD_INVITATION_TAG2);
		if (index >= 0) {

			tag += 10;
		}
		index = response.indexOf(CONVERT_UPLOAD_INVITATION_TAG3);
		if (index >= 0) {
			tag += 1;
		}
		// "-157" adds 1000, the highest digit, so it can be read apart from the other three.
		index = response.indexOf(CONVERT_UPLOAD_INVITATION_TAG4);

		if (index >= 0) {
			tag += 1000;
		}

		return tag;
	}

	/**
	 * 
	 * @Title: stringConvertUpdateUserNameBoolean
	 * @Description: 返回信息是否是成功了的
	 * @param response
	 * @return
	 * @return boolean
	 * @throws
	 */
	public boolean stringConvertUpdateUserNameBoolean(String response) {

		boolean b = false;
		// 1:截去前段串
		int index = response.indexOf("?");
		// Without a "?" this substring throws; the prefix must match exactly, case included.
		String requestType = response.substring(0, index);
		if (!(CONVERT_UPDATE_USER_NAME_TAG.equals(requestType))) {
			return b;
		}

		int equslsIndex = response.indexOf("=");
		if (equslsIndex > -1) {
			// The status runs from the first "=" to the end of the reply, so any text after it
			// makes parseInt throw. "updateUserNameResponse?info=0" gives true and "info=-1" gives
			// false.
			String responseCode = response.substring((equslsIndex + 1),
					response.length());
			int code = Integer.parseInt(responseCode);
			if (code > -1) {
				// 修改成功
				b = true;
			}

		}
		return b;
	}

	/**
	 * 
	 * @Title: stringConvertBingUserIdAndLoginUinBoolean
	 * @Description: 用户账号绑定
	 * @param response
	 * @return
	 * @return boolean 为true,表示绑定成功,false则反之
	 * @throws
	 */
	public boolean stringConvertBingUserIdAndLoginUinBoolean(String response) {

		boolean b = false;
		// 1:截去前段串
		int index = response.indexOf("?");
		// Same rules as stringConvertUpdateUserNameBoolean: an exact prefix, a status up to the
		// end of the reply, and true only when that status is zero or more.
		String requestType = response.substring(0, index);
		if (!(CONVERT_BING_USER_ID_AND_LOGIN_UIN_TAG.equals(requestType))) {
			return b;
		}

		int equslsIndex = response.indexOf("=");
		if (equslsIndex > -1) {
			String responseCode = response.substring((equslsIndex + 1),
					response.length());
			int code = Integer.parseInt(responseCode);
			if (code > -1) {
				// 绑定成功
				b = true;
			}

		}
		return b;
	}

	/**
	 * 
	 * @Title: stringConvertUserInfoEntity
	 * @Description: 有关用户的信息
	 * @param response
	 * @return UserInfo 返回类型
	 * @throws
	 */
	public UserInfo stringConvertUserInfoEntity(String response) {
		UserInfo info = null;
		// Returns null when there is no "?", the prefix differs, there is no "&" or the status is
		// negative.
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return info;
		}
		String queryType = response.substring(0, requestIndex);
		if (!CONVERT_USER_INFO_TAG.equalsIgnoreCase(queryType)) {
			return info;
		}

		int equalsIndex = response.indexOf("=");
		int andIndex = response.indexOf("&");
		if (!(andIndex > -1)) {
			return info;
		}

		// Example: "gameLoginResponse?info=0&userGold=5&inviteCodeIsPassed=1" gives status 0, then
		// userGold 5 and inviteCodeIsPassed true.
		String codeString = response.substring((equalsIndex + 1), andIndex);
		if (!(Integer.parseInt(codeString) > -1)) {
			return info;
		}
		// The pairs after the first "&" are split on "&" again, one field per pair.
		String[] nameValues = response.substring((andIndex + 1)).split("\\&");
		// Serves as the default for numeric fields with no value and as the value that
		// inviteCodeIsPassed is compared with.
		int value = 0;
		info = new UserInfo();
		for (String string : nameValues) {
			String[] nameAndValue = string.split("\\=");
			String name = nameAndValue[0];
			String value_ = null;
			if (nameAndValue.length > 1) {
				value_ = nameAndValue[1];
			}
			if ("userName".equalsIgnoreCase(name)) {
				info.setUserName(value_);
			} else if ("userExp".equalsIgnoreCase(name)) {

				// A name with no value sets 0; a value that is not a number throws
				// NumberFormatException to the caller.
				info.setUserExp(value_ == null ? value : Integer
						.parseInt(value_));

			} else if ("userLevel".equalsIgnoreCase(name)) {
				// userLevel, and conlogintimes below, are stored as text and become null when the
				// value is missing.
				info.setUserLevel(value_);
			} else if ("userGold".equalsIgnoreCase(name)) {
				info.setUserGold(value_ == null ? value : Integer
						.parseInt(value_));
			} else if ("userDiamond".equalsIgnoreCase(name)) {
				info.setUserDiamond(value_ == null ? value : Integer
						.parseInt(value_));
			} else if ("userScore".equalsIgnoreCase(name)) {
				info.setUserScore(value_ == null ? value : Integer
						.parseInt(value_));
			} else if ("userFriendPoint".equalsIgnoreCase(name)) {
				info.setUserFriendPoint(value_ == null ? value : Integer
						.parseInt(value_));
			} else if ("conlogintimes".equalsIgnoreCase(name)) {
				info.setConlogintimes(value_);
			} else if ("userCost".equalsIgnoreCase(name)) {
				info.setUserCost(value_ == null ? value : Integer
						.parseInt(value_));
			} else if ("inviteCodeIsPassed".equalsIgnoreCase(name)) {
				// true only for a value that parses to something other than 0, so "1" or "-1"
				// gives true, while "0" or a missing value gives false.
				info.setInviteCodeIsPassed(value_ == null ? false
						: (Integer.parseInt(value_) == value ? false : true));
			}

		}

		return info;
	}

	/**
	 * 
	 * @Title: stringConvertSaveUserDiamondBoolean
	 * @Description: 存钻石成功
	 * @param response
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean stringConvertSaveUserDiamondBoolean(String response) {
		boolean b = false;
		// Returns false when there is no "?" or "=", or the prefix differs; otherwise true when
		// the status is zero or more.
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return b;
		}
		String queryType = response.substring(0, requestIndex);
		if (!CONVERT_SAVE_USER_DIAMOND_TAG.equalsIgnoreCase(queryType)) {
			return b;
		}
		int equalsIndex = response.indexOf("=");
		if (!(equalsIndex > -1)) {
			return b;
		}
		// The whole text after the first "=" must be an integer, or parseInt throws
		// NumberFormatException.
		String codeString = response.substring(equalsIndex + 1);
		int code = Integer.parseInt(codeString);
		if (code > -1) {
			b = true;
		}

		return b;
	}

	/**
	 * 
	 * @Title: stringConvertSaveUserGoldBoolean
	 * @Description: 存金币成功
	 * @param response
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean stringConvertSaveUserGoldBoolean(String response) {

		boolean b = false;

		// Same result as the diamond check; a missing "=" leaves the result false.
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return b;
		}

		String queryType = response.substring(0, requestIndex);
		if (!CONVERT_SAVE_USER_GOLD_TAG.equalsIgnoreCase(queryType)) {
			return b;
		}

		int equalsIndex = response.indexOf("=");

		if (equalsIndex > -1) {
			String codeString = response.substring(equalsIndex + 1);
			int code = Integer.parseInt(codeString);
			if (code > -1) {
				b = true;
			}
		}

		return b;
	}

	/**
	 * 
	 * @Title: stringConvertSaveUserFriendlyNrBoolean
	 * @Description:
	 * @param response
	 * @return
	 * @return boolean
	 * @throws
	 */
	public boolean stringConvertSaveUserFriendlyNrBoolean(String response) {
		boolean b = false;

		// Same rules as the gold check, applied to the friendly-number reply.
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return b;
		}

		String queryType = response.substring(0, requestIndex);
		if (!CONVERT_SAVE_USRE_FRIENDLY_NR_TAG.equalsIgnoreCase(queryType)) {
			return b;
		}

		int equalsIndex = response.indexOf("=");

		if (equalsIndex > -1) {
			String codeString = response.substring(equalsIndex + 1);
			int code = Integer.parseInt(codeString);
			if (code > -1) {
				b = true;
			}
		}

		return b;

	}

	/**
	 * 
	 * @Title: stringConvertSearchUserIdByOtherIdString
	 * @Description: 其它ID对应的用户ID
	 * @param response
	 * @return
	 * @return String
	 * @throws
	 */
	public String stringConvertSearchUserIdByOtherIdString(String response) {
		String userId = null;

		// If the failure marker appears anywhere, the result is null.
		int tagIndex = response
				.indexOf(CONVERT_SEARCH_USER_ID_BY_OTHER_ID_TAG);
		if (!(tagIndex < 0)) {
			// 搜索失败
			return userId;
		}

		// Example: "x:123" returns "123". A reply ending in ":" returns "", and one with no ":"
		// returns null.
		int lastIndex = response.lastIndexOf(":");

		if (lastIndex > -1) {
			userId = response.substring(lastIndex + 1, response.length());
		}		
		

		return userId;
	}

	/**
	 * 
	 * @Title: stringConvertLatestResourceVersionString
	 * @Description: 检查资源的最新版
	 * @param response
	 * @return
	 * @return String
	 * @throws
	 */
	public String stringConvertLatestResourceVersionString(String response) {
		String version = null;
		// 1:截去前段串
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return version;
		}

		String rueryType = response.substring(0, requestIndex);
		if (!CONVERT_LATEST_RESOPONSE_VERSION_TAG
				.equalsIgnoreCase(rueryType)) {
			return version;
		}
		int equalsIndex = response.indexOf("=");
		int andIndex = response.indexOf("&");
		if (!(andIndex > -1)) {
			return version;
		}

		// The status is the text between the first "=" and the first "&", for example "0" in
		// "getTheLatestVersionResponse?info=0&version=12".
		String codeString = response.substring((equalsIndex + 1), andIndex);
		int code = Integer.parseInt(codeString);
		if (!(code > -1)) {
			return version;
		}

		// Takes the text after the last "=" anywhere in the reply, which is "12" in the example
		// above.
		int lastAndIndex = response.lastIndexOf("=");

		if (lastAndIndex > -1) {
			version = response.substring(lastAndIndex + 1);
		}

		return version;
	}

	/**
	 * 
	 * @Title: stringConvertFriendList
	 * @Description: 指定的好友的信息，并且把属于该用户的其它好友的信息(如果有)返回给用户。
	 * @param response
	 * @return List<FriendInfoEntity> 返回类型
	 * @throws
	 */
	public List<FriendInfoEntity> stringConvertFriendList(String response) {

		List<FriendInfoEntity> friendsInfo = null;

		// 1:截去前段串
		int requestIndex = response.indexOf("?");
		if (!(requestIndex > -1)) {
			return friendsInfo;
		}

		String requestTag = response.substring(0, requestIndex);
		if (!CONVERT_FRIEND_LIST_TAG.equalsIgnoreCase(requestTag)) {
			return friendsInfo;
		}
		int equalsIndex = response.indexOf("=");
		int andIndex = response.indexOf("&");
		if (!(andIndex > -1)) {
			return friendsInfo;
		}

		String codeString = response.substring((equalsIndex + 1), andIndex);
		int code = Integer.parseInt(codeString);
		if (!(code > -1)) {
			return friendsInfo;
		}

		String nameValueResponse = response.substring(andIndex + 1);

		// 每个好友以&分隔,好友的各个字段以,分隔
		String[] pojos = nameValueResponse.split("\\&");
		// Example: "queryFriendListResponse?info=0&userId=1,userName=a&userId=2" gives two
		// entries, the second holding only its id.
		friendsInfo = new ArrayList<FriendInfoEntity>();
		FriendInfoEntity info;
		String name = null;
		String value = null;
		for (String pojo : pojos) {
			String[] nameValues = pojo.split("\\,");
			info = new FriendInfoEntity();
			for (String string : nameValues) {
				// name=value ---> [name, value]
				String[] nameAndValue = string.split("\\=");
				name = nameAndValue[0];
				value = null;
				if (nameAndValue.length > 1) {
					value = nameAndValue[1];
				}
				// Names are compared ignoring case; the motto key here is "user_manifesto", with
				// an underscore.
				if ("userId".equalsIgnoreCase(name)) {
					info.setUserId(value);
				}else if ("userHeadportrait".equalsIgnoreCase(name)) {
					//用户头像
					info.setUserImg(value);
				} 
				else if ("userName".equalsIgnoreCase(name)) {
					info.setUserName(value);
				}
				else if ("user_manifesto".equalsIgnoreCase(name)) {
					//用户格言
					info.setUserManifesto(value);
				} 
				else if ("userSex".equalsIgnoreCase(name)) {
					
					info.setUserSex(value);
					
				} else if ("userLevel".equalsIgnoreCase(name)) {
					info.setUserLevel(value);
				} 
			}
			// Each "&" segment adds an entry even when none of its fields are recognised.
			friendsInfo.add(info);
		}
		return friendsInfo;
	}

	/**
	 * 
	 * @Title: stringConvertUserAbilityRank
	 * @Description: 文本转换为UserAbilityRank对象
	 * @param response
	 * @return UserAbilityRank
	 */
	public UserAbilityRank stringConvertUserAbilityRank(String response) {
		UserAbilityRank userAbilityRank = null;
		String abilityResponse = response;
		// Requires the tag text followed at once by "?info=0&"; otherwise the result is null.
		if (abilityResponse.indexOf(Convert_USER_ABILITY_RANK_TAG) > -1) {
			// The first "&" is the one inside the tag, so
			// "getUserAbilityRankResponse?info=0&userAbilityRank=3&enemyAbilityRank=5" leaves
			// "userAbilityRank=3&enemyAbilityRank=5".
			String res = abilityResponse.substring(abilityResponse
					.indexOf("&") + 1);
			if (res != null) {
				String[] responses = res.split("\\&");
				userAbilityRank = new UserAbilityRank();
				for (String responsePart : responses) {
					String[] nameValue = responsePart.split("\\=");
					// Names must match exactly. A recognised name with no value leaves a single
					// element, so nameValue[1] throws ArrayIndexOutOfBoundsException to the
					// caller.
					if ("userAbilityRank".equals(nameValue[0])) {
						userAbilityRank.setUserRank(nameValue[1]);
					} else if ("enemyAbilityRank".equals(nameValue[0])) {
						userAbilityRank.setPlayerRank(nameValue[1]);
					}

				}
			}
		}
		return userAbilityRank;
	}
}
