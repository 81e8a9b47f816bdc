// Stand-in for the app's cloud server (its data side): what FakeCloud holds in memory. It starts
// empty; accounts, spaces, devices, scenes, comments and messages get here only through the API.
package com.zalbelix.biz.airkeeper.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records with app-shaped content (devices, scenes, clocks, linkages) are kept as the JSON the app
 * sent, so their keys are the app beans' field names. Tests read the state through the public
 * fields and the lookups at the end; every access should hold the store's lock
 * (synchronized (store)) while the server runs.
 */
public class CloudStore {

    public static class Account {
        public String id;
        public String mobile;
        /** MD5 of the password, as the app sends it. */
        public String password;
        public String token;
        public String nick;
        public String headImg;
        public String provinceName;
        public String cityName;
        public String districtName;
        public double latitude;
        public double longitude;
        /** The phone's last reported position (sendPosition) and when it came. */
        public double positionLatitude;
        public double positionLongitude;
        public long positionTime;
        public String jPushId;
        /** Token of the speaker cloud, issued by getAndRefreshIFlySdkToken. */
        public String iflyToken;
        /** saveHomeTips: isShow (1/0) by status (1 回家, 2 离家); none while never saved. */
        public final Map<Integer, Integer> homeTips = new HashMap<>();
        /** Days (yyyy-MM-dd) on which the anti-freeze tips were answered. */
        public String freezeTodayKnown;
        public String freezeTomorrowKnown;
        public String freezeTomorrowMuted;
    }

    public static class Space {
        public String spaceId;
        public String spaceName;
        /** "1" home, "2" company. */
        public String spaceType;
        public String ownerId;
        public String address;
        public String cityName;
        public String districtCode;
        public String districtName;
        public double latitude;
        public double longitude;
        public final List<Room> rooms = new ArrayList<>();
        public final List<Member> members = new ArrayList<>();
    }

    public static class Room {
        public String roomId;
        public String roomName;
        /** 0 for the room the space was created with, 1 for rooms the user added. */
        public int isCustomFlag;
        public int sort;
    }

    public static class Member {
        /** Relation id: deleteMember, updateMember and exitSpace name the member by it. */
        public String id;
        public String spaceId;
        public String mobile;
        public String userName;
        /** "1" joined, "0" invited and not answered yet. */
        public String joinStatus;
    }

    public static class Comment {
        public int id;
        public String innerId;
        public String userId;
        public String content;
        public long createTime;
        public final Set<String> likes = new HashSet<>();
    }

    public static class Reply {
        public int id;
        public int commentId;
        public Integer parentId;
        public String userId;
        public String content;
        public long createTime;
        public final Set<String> likes = new HashSet<>();
    }

    public static class Message {
        public String id;
        /** The message goes to this phone number, registered or not yet. */
        public String mobile;
        /** "1" family invitation, "2" comment reply, "3" engineer reply. */
        public String titleCode;
        public String content;
        public String remark;
        public String commentId;
        public String deviceId;
        /** Invitations: "0" to answer, "1" agreed, "2" rejected, "3" no longer valid. */
        public String status;
        public String memberId;
        public long createTime;
        public boolean read;
    }

    /** An operation record that submitCommand reported: one row of the device history. */
    public static class Operation {
        public String devId;
        public String mobile;
        public long createTime;
        public String runMode;
        public String windSpeed;
        public String settingTemperature;
        public String humidity;
        public String operationType;
        public String sterilizeStatus;
    }

    /** A switchOperationRecord: which gangs of a wall switch were turned on or off. */
    public static class SwitchOperation {
        public String devId;
        public String mobile;
        public long createTime;
        /** childSign -> status as sent ("开"/"关"). */
        public final Map<String, String> gangs = new LinkedHashMap<>();
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** mobile -> last SMS code issued to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** signal -> image code issued under it. */
    public final Map<String, String> imageCodes = new HashMap<>();
    public String lastSmsCode;
    public String lastSmsMobile;
    public String lastImageCode;

    public final Map<String, Space> spaces = new LinkedHashMap<>();
    /** Bound devices by deviceId, as RoomDevice JSON (spaceId and roomId say where they are). */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Wi-Fi modules that got their network (sendWifiInfo): device code -> type id. */
    public final Map<String, String> networked = new HashMap<>();
    /** Codes of held devices whose module got its network again (sendWifiInfo), until getBindDev finds it. */
    public final Set<String> renetworked = new HashSet<>();
    /** Air guards registered by the code on their screen (clearGrassRegister): code -> deviceId. */
    public final Map<String, String> guardCodes = new HashMap<>();
    /** Pairing tokens issued (getTuyaToken) -> issue time. */
    public final Map<String, Long> pairingTokens = new HashMap<>();
    /** Device codes identified as two-in-one units (getBindDev asked for AC_TWO_IN_ONE). */
    public final Set<String> twoInOneCodes = new HashSet<>();
    /** Pairing token -> the token the pairing SDK gets (region + token + secret). */
    public final Map<String, String> pairingSdkTokens = new HashMap<>();
    /** Gateways opened for joining (openGateWay): gatewayId -> open time. */
    public final Map<String, Long> openGateways = new HashMap<>();
    /** Speakers' online state for the speaker cloud: deviceId -> online. */
    public final Map<String, Boolean> speakerOnline = new HashMap<>();
    /** Speaker deviceId -> the user code its QR code carried (the speaker cloud's device id prefix). */
    public final Map<String, String> speakerUserCodes = new HashMap<>();

    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Reply> replies = new LinkedHashMap<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final List<Operation> operations = new ArrayList<>();
    public final List<SwitchOperation> switchOperations = new ArrayList<>();
    /** Inner ids (devId) whose comment switch is off: no comments or replies on that unit. */
    public final Set<String> commentsClosed = new HashSet<>();
    /** innerId -> userId -> {sum, use, installation, service}. */
    public final Map<String, Map<String, float[]>> scores = new HashMap<>();
    /** Command logs (sendDeviceCommandLog, sendDevComd, scenes) as received, newest last. */
    public final List<JsonObject> commands = new ArrayList<>();

    /** Custom scenes by poolId, as CustomScenesInfo JSON, with their owner and enable flag. */
    public final Map<Integer, JsonObject> customScenes = new LinkedHashMap<>();
    public final Map<Integer, String> customSceneOwners = new HashMap<>();
    public final Map<Integer, Integer> customSceneEnabled = new HashMap<>();
    /** Manual runs of custom scenes (exeHandMode): their poolIds, oldest first. */
    public final List<Integer> sceneRuns = new ArrayList<>();
    /** AI linkage per user id, as AILinkageInfo JSON. */
    public final Map<String, JsonObject> linkages = new HashMap<>();
    /** Sleep / get-up / elderly / student scenes by id, as SlpSceneInfo JSON. */
    public final Map<String, JsonObject> roomScenes = new LinkedHashMap<>();
    /** Two-in-one timers by id, as ClockBean JSON. */
    public final Map<Integer, JsonObject> clocks = new LinkedHashMap<>();
    /** Scene type -> devices switched into it (weather, position, AI, go-home ...). */
    public final Map<String, Set<String>> sceneDevices = new HashMap<>();
    /** Scene type -> deviceId -> the state the device takes in that scene (regularDeviceUpdate). */
    public final Map<String, Map<String, JsonObject>> sceneSettings = new HashMap<>();
    /** BLE pairing token -> the uuid of the device it was asked for (the device joins under that id). */
    public final Map<String, String> pairingDevices = new HashMap<>();
    /** deviceId -> AI mode it runs ("CF" comfort, "EC" energy). */
    public final Map<String, String> aiModes = new HashMap<>();
    /** Card index an air guard shows (updateShow): deviceId -> index name. */
    public final Map<String, String> shownIndex = new HashMap<>();

    /** The ad shown at start-up; empty: none. */
    public String adImage = "";
    /** After-sales engineer of the IM chat, or null while there is none. */
    public String engineerRongId;
    public String engineerNick;
    public String engineerPortrait;
    /** Latest app version offered by the version check; null: the installed one is the latest. */
    public Integer latestVersionCode;
    public String latestVersionName;
    public String latestVersionUrl;
    public String latestVersionDesc;
    /** Temperatures (℃) the weather forecasts today and tomorrow; null: computed per area and day. */
    public Integer weatherToday;
    public Integer weatherTomorrow;

    private int seq = 1000;

    int nextInt() {
        return ++seq;
    }

    String nextId() {
        return String.valueOf(nextInt());
    }

    // ---------------------------------------------------------------- lookups for tests and handlers

    public Account account(String mobile) {
        return accounts.get(mobile);
    }

    public Account accountById(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByIflyToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.iflyToken)) {
                return a;
            }
        }
        return null;
    }

    /** A bound device as the app's bean, or null. */
    public RoomDevice device(String deviceId) {
        JsonObject json = devices.get(deviceId);
        return json == null ? null : new Gson().fromJson(json, RoomDevice.class);
    }

    public JsonObject deviceByDevId(String devId) {
        for (JsonObject d : devices.values()) {
            if (devId != null && devId.equals(str(d, "devId"))) {
                return d;
            }
        }
        return null;
    }

    public List<JsonObject> devicesInRoom(String roomId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            if (roomId.equals(str(d, "roomId"))) {
                list.add(d);
            }
        }
        return list;
    }

    public List<JsonObject> devicesInSpace(String spaceId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            if (spaceId.equals(str(d, "spaceId"))) {
                list.add(d);
            }
        }
        return list;
    }

    public Room room(String roomId) {
        for (Space s : spaces.values()) {
            for (Room r : s.rooms) {
                if (r.roomId.equals(roomId)) {
                    return r;
                }
            }
        }
        return null;
    }

    public Space spaceOfRoom(String roomId) {
        for (Space s : spaces.values()) {
            for (Room r : s.rooms) {
                if (r.roomId.equals(roomId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The member relation of the account in the space, or null (the owner has none). */
    public Member membership(Space space, Account account) {
        for (Member m : space.members) {
            if (m.mobile.equals(account.mobile)) {
                return m;
            }
        }
        return null;
    }

    public boolean isOwner(Space space, Account account) {
        return space.ownerId.equals(account.id);
    }

    /** Spaces the account owns or has joined, in creation order. */
    public List<Space> spacesOf(Account account) {
        List<Space> list = new ArrayList<>();
        for (Space s : spaces.values()) {
            Member m = membership(s, account);
            if (isOwner(s, account) || (m != null && "1".equals(m.joinStatus))) {
                list.add(s);
            }
        }
        return list;
    }

    public List<JsonObject> devicesOf(Account account) {
        List<JsonObject> list = new ArrayList<>();
        for (Space s : spacesOf(account)) {
            list.addAll(devicesInSpace(s.spaceId));
        }
        return list;
    }

    public List<Message> messagesOf(String mobile) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.mobile.equals(mobile)) {
                list.add(m);
            }
        }
        return list;
    }

    public Set<String> sceneDevices(String sceneType) {
        Set<String> set = sceneDevices.get(sceneType);
        if (set == null) {
            set = new HashSet<>();
            sceneDevices.put(sceneType, set);
        }
        return set;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
