/*
 * Bridges an XMPP connection to remote UI clients for contact features: roster, vCards, user
 * lookup, search and contact upload, with results delivered through a RemoteCallbackList of
 * IContactAdapterCallback listeners. The connection arrives through a Smack
 * ConnectionCreationListener, which stores it in mConnection and installs one packet listener for
 * server pushes: introductions, roster changes and presences carrying a vCard version. Request
 * methods either block on a PacketCollector keyed by packet ID and return a code, or return the
 * request's packet ID at once and do the exchange on a new thread. Those threads hand listeners a
 * PhonePlusContPayload holding that ID, an event number and a status code: a Contacts value, or
 * 105 when not connected and 103 on a reply timeout. Contact upload needs an AES key fetched with
 * a Secret IQ and held in AesUtil; the key is cleared at construction and fetched again when
 * absent or when the server rejects an upload with a 400 modify error.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.huawei.phoneplus.protocol.common.AesUtil;
import com.huawei.phoneplus.protocol.common.HotalkConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Introduce;
import org.jivesoftware.smack.packet.MyDefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.packet.CheckExistence;
import org.jivesoftware.smackx.packet.Secret;
import org.jivesoftware.smackx.packet.VCard;

/**
 * Implements the IContactAdapter binder stub, so remote clients call its public methods on binder
 * threads; the synchronous ones block that caller until the server replies or the Smack reply
 * timeout passes.
 */
public class ContactAdapter extends IContactAdapter.Stub {

    /**
     * status codes for contact operations
     */
    public static class Contacts {
        /**
         * Status codes placed in PhonePlusContPayload by the asynchronous request threads and by
         * the push listener; the bare values 103 (reply timeout) and 105 (no connection) used next
         * to them are not in this table.
         */
        public static final int ADD_SELF_FRIEND = 211;
        public static final int CONTACTS_BASE_NUMBER = 200;
        public static final int GET_VCARD_FAIL = 201;
        public static final int GET_VCARD_SUCCESS = 202;
        public static final int ISPHONEPLUS_FAIL = 205;
        public static final int ISPHONEPLUS_SUCCESS = 206;
        public static final int REMOVE_FRD_ERR = 212;
        public static final int ROSTERVER_SAME = 213;
        public static final int ROSTERVER_UPDATED = 214;
        public static final int ROSTERVER_UPDATE_ERR = 215;
        public static final int ROSTER_CHANGED = 222;
        public static final int ROSTER_CHANGED_ERR = 223;
        public static final int SEARCHCONTACT_FAIL = 207;
        public static final int SEARCHCONTACT_SUCCESS = 208;
        public static final int SET_VCARD_FAIL = 203;
        public static final int SET_VCARD_SUCCESS = 204;
        public static final int UPLOADCONTACTS_FAIL = 209;
        public static final int UPLOADCONTACTS_GETSECRETKEY_FAIL = 220;
        public static final int UPLOADCONTACTS_GETSECRETKEY_SUCCESS = 221;
        public static final int UPLOADCONTACTS_SUCCESS = 210;
        public static final int USER_NOT_FOUND = 216;
        public static final int USR_PBUPD_ERR = 217;
        public static final int USR_PBUPD_TOOLARGE = 218;
        public static final int VCARD_FMT_ERR = 219;
    }

    private final static String TAG = "ContactAdapter";
    //A callback list that will be interacted with when responses or pushes in from the XMPP server.
    final RemoteCallbackList<IContactAdapterCallback> mRemoteContactListeners = new RemoteCallbackList<IContactAdapterCallback>();
    //packet id of the last roster request, used to tell roster pushes apart.
    static String rostersubject = null;

    //get connection from smack
    XMPPConnection mConnection;

    //registered listener for connection creation
    private ConnectionCreationListener mConnectionCreationListener = new ConnectionCreationListener() {
        // Runs for each connection Smack creates after this adapter registered; each call replaces
        // mConnection and adds a packet listener on the new connection, so pushes only flow once a
        // connection exists.
        public void connectionCreated(Connection connection) {
            mConnection = (XMPPConnection) connection;
            initpacketListener();
        }
    };

    /**
     * registers for connection creation and clears the stored secure key.
     */
    public ContactAdapter(Context context) {
        // Registration is static in Smack, so the adapter learns of connections created later;
        // until then mConnection is null, which is why the request paths test it before use.
        Connection.addConnectionCreationListener(mConnectionCreationListener);
        // With no key stored, the first uploadContacts call fetches a fresh one through
        // getSecureKey before anything is uploaded.
        AesUtil.setKey(null);
    }

    /**
     * add the listeners to receive the pushes from XMPP Server.
     */
    public void initpacketListener() {
        // Turns pushes into callbacks: an Introduce IQ becomes onRecommendContact, a RosterPacket
        // not requested by refreshRoasterList becomes onRosterLists, and a Presence carrying a
        // usable vCard version becomes onPresenceStatus.
        PacketListener packetListener = new PacketListener() {
            public void processPacket(Packet packet) {
                if (packet instanceof IQ) {
                    IQ iq = (IQ) packet;
                    if (iq instanceof Introduce) {              //recommend contact to users
                        LogUtils.i(TAG,
                                    "packetListener recommend packet:receive introduce packet to ui ");
                        // The list is parsed once, before the broadcast, and the same list object
                        // goes to every listener.
                        List contactList = parseIntroduce(iq);
                        // RemoteCallbackList allows only one active broadcast at a time, so every
                        // broadcast in this class holds the list's lock; each beginBroadcast must
                        // be paired with finishBroadcast.
                        synchronized (mRemoteContactListeners) {
                            final int N = mRemoteContactListeners
                                    .beginBroadcast();
                            for (int i = 0; i < N; i++) {
                                IContactAdapterCallback callback = mRemoteContactListeners
                                        .getBroadcastItem(i);
                                try {
                                    LogUtils.i(TAG,
                                            "packetListener recommend packet:introduce contact from server");
                                    callback.onRecommendContact(contactList);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG,
                                            "packetListener recommend packet:Error introduce contact from server",
                                            e);
                                }
                            }
                            mRemoteContactListeners.finishBroadcast();
                        }
                    } else if (iq instanceof RosterPacket
                            && !((RosterPacket) iq).getPacketID()
                                    .equals(rostersubject)) { //when roster changed , push roster lists to UI
                        // A packet whose ID equals rostersubject is the reply to
                        // refreshRoasterList, which rosterCallback already delivers; skipping it
                        // here keeps it from also going out as a push. Before any refresh
                        // rostersubject is null and every RosterPacket passes.
                        PhonePlusContPayload Result = new PhonePlusContPayload();
                        // Smack 3.2.1 reads no roster version: pushes carry none.
                        String ver = null;
                        List contactList = parseRosterList(iq);
                        // Event 9 is used only for roster pushes; rosterCallback reports requested
                        // rosters with event 6.
                        Result.setRsp_event(9);
                        Result.setpacketid(packet.getPacketID());
                        // A push is always reported as ROSTERVER_UPDATED with a null version,
                        // whatever the roster holds.
                        Result.setStatuscode(Contacts.ROSTERVER_UPDATED);
                        Result.setVersion(ver);
                        LogUtils.i(TAG,
                                    "server recommend ways change no recommend ,just roster push !");
                        synchronized (mRemoteContactListeners) {
                            final int M = mRemoteContactListeners
                                    .beginBroadcast();
                            for (int i = 0; i < M; i++) {
                                IContactAdapterCallback callback = mRemoteContactListeners
                                        .getBroadcastItem(i);
                                try {
                                    callback.onRosterLists(contactList,
                                            Result);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG,
                                            "subject rosterCallback:Error function getrosterlist",
                                            e);
                                }
                            }
                            mRemoteContactListeners.finishBroadcast();
                        }

                    }
                } else if (packet instanceof Presence) {
                    // parsePresence returns null unless the presence carries a usable version, so
                    // other presences produce no callback.
                    String packetIdToVersion = parsePresence((Presence) packet);
                    if (packetIdToVersion != null) {
                        // The string has the form ver:<ver>jid:<from>; and is split on colons. For
                        // ver 7 and from u1@host/res the pieces are ver, 7jid and u1@host/res;, so
                        // version becomes 7 and packetId becomes u1@host/res. Both values must be
                        // free of colons for these indexes to line up.
                        String[] packetidVersion = packetIdToVersion
                                .split(":");
                        String versionString = packetidVersion[1];
                        String packetIdString = packetidVersion[2];
                        String version = versionString.split("jid")[0];
                        String packetId = packetIdString.split(";")[0];
                        synchronized (mRemoteContactListeners) {
                            final int N = mRemoteContactListeners
                                    .beginBroadcast();
                            for (int i = 0; i < N; i++) {
                                IContactAdapterCallback callback = mRemoteContactListeners
                                        .getBroadcastItem(i);
                                try {
                                    LogUtils.i(TAG,
                                            "packetListener presence packet,ver:"
                                                    + version + "jid:"
                                                    + packetId);
                                    // Listeners get the sender address first and the vCard version
                                    // second.
                                    callback.onPresenceStatus(packetId, version);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG, "Error while parse presence",
                                            e);
                                }
                            }
                            mRemoteContactListeners.finishBroadcast();
                        }
                    }

                }
            }
        };
        // Only Introduce, Presence and RosterPacket instances reach processPacket; every other
        // packet is filtered out beforehand.
        PacketFilter packetFilter = new PacketFilter() {
            public boolean accept(Packet paramPacket) {
                if ((!(paramPacket instanceof Introduce))
                        && (!(paramPacket instanceof Presence))
                        && (!(paramPacket instanceof RosterPacket))) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        // mConnection must already be set; connectionCreated calls this right after assigning it.
        mConnection.addPacketListener(packetListener, packetFilter);

    }

    /**
     * register new listener
     */
    public void addContactListener(IContactAdapterCallback callBack) {
        // A registered client receives every broadcast from this class, including results of
        // requests made by other clients, so it must match the packet ID in each payload;
        // RemoteCallbackList drops a client whose process dies.
        mRemoteContactListeners.register(callBack);
    }

    /**
     * remove a listener
     */
    public void removeContactListener(IContactAdapterCallback callBack) {
        mRemoteContactListeners.unregister(callBack);
    }

    public void publishMyStatus(String status, String selfContacts,
            String mLanguage) {
    }

    /**
     * add new friends' jid
     */
    public int addPhonePlusContact(String jid, String nickname) {
        LogUtils.i(TAG, "enter addPhonePlusContact function");
        // Return codes: 2 when there is no connection or it is not connected, 0 once createEntry
        // returns, -1 when Smack reports no response from the server, and 1 for any other
        // XMPPException.
        int requestResult = 2;
        if (mConnection == null) {
            return requestResult;
        }
        // The local copy keeps one connection for the whole call even if connectionCreated swaps
        // mConnection in the meantime.
        XMPPConnection connection = mConnection;
        if (connection.isConnected()) {
            try {
                LogUtils.i(TAG, "addPhonePlusContact:add phoneplus contact ");
                // add friends' jid to roster
                connection.getRoster().createEntry(jid, nickname, null);
                requestResult = 0;
            } catch (XMPPException e) {
                // A timeout is recognised only by comparing the exception's message text; any
                // other wording counts as a server error.
                if (e.getMessage().equals("No response from the server.")) {
                    requestResult = -1;
                } else {
                    requestResult = 1;
                }
            }
        }
        return requestResult;
    }

    /**
     * remove users' jid
     */
    public int removePhonePlusContact(String jid) {
        LogUtils.i(TAG, "enter removePhonePlusContact function");
        // Same codes as addPhonePlusContact, except that a jid missing from the local roster
        // returns 1 without contacting the server.
        int requestResult = 2;
        if (mConnection == null) {
            return requestResult;
        }
        XMPPConnection connection = mConnection;
        if (connection.isConnected()) {
            try {
                // Starts at 1 so the missing-entry branch reports failure; only a completed
                // removeEntry sets 0.
                requestResult = 1;
                Roster roster = connection.getRoster();
                RosterEntry entry = roster.getEntry(jid);
                if (entry == null) {
                    LogUtils.i(TAG,
                                "removePhonePlusContact:REMOVE THE "
                                        + "JID IS NULL!");
                } else {
                    // remove users' jid from roster
                    roster.removeEntry(entry);
                    requestResult = 0;
                }
            } catch (XMPPException e) {
                if (e.getMessage().equals("No response from the server.")) {
                    requestResult = -1;
                } else {
                    requestResult = 1;
                }
            }
        }
        return requestResult;
    }

    /**
     * get vcard of other people
     */
    public String getPhonePlusVcard(String jid, String hiMsgId,
            String version) {
        LogUtils.i(TAG, "enter getPhonePlusVcard function");
        String packetId = null;
        // The method returns at once with this request's packet ID; the vCard reaches listeners
        // later through onGetVcard carrying the same ID.
        VCard vcard = new VCard();
        vcard.setTo(jid);
        vcard.setType(IQ.Type.GET);
        if (hiMsgId != null) {
            vcard.setField("HIMSGID", hiMsgId);
        } else {
            // A null hiMsgId is sent as 0, and that same 0 is what parseVcard later compares with
            // the reply's version.
            hiMsgId = "0";
            vcard.setField("HIMSGID", hiMsgId);
        }
        // VERSION goes into the request only when given; a null version leaves the field out.
        if (version != null) {
            vcard.setField("VERSION", version);
        }
        packetId = vcard.getPacketID();
        // The third parameter of vcardCallback receives hiMsgId, not version, so parseVcard's
        // comparison uses the HIMSGID value.
        vcardCallback(vcard, jid, hiMsgId);
        return packetId;
    }

    /**
     * converts a vCard reply into PhonePlusVCardData
     */
    public PhonePlusVCardData parseVcard(IQ packet, String jid,
            String hiMsgId) {
        // packet must be a VCard, or the cast throws ClassCastException.
        PhonePlusVCardData vcardData = new PhonePlusVCardData();
        VCard vcard = (VCard) packet;
        vcardData.card_ver = vcard.getField("VERSION");
        // The comparison only logs, when the reply's VERSION equals hiMsgId and is not 0; it
        // changes nothing in the returned data.
        if (vcardData.card_ver != null) {
            if (vcardData.card_ver.equals(hiMsgId)) {
                if (!vcardData.card_ver.equals("0")) {
                    LogUtils.i(TAG,
                                "parseVcard :local vcard version is "
                                        + "equal with server vcard version!!!");
                }
            }
        } else {
            LogUtils.i(TAG, "parseVcard :version is null");
        }
        vcardData.feature = vcard.getField("FEATURE");
        vcardData.address = vcard.getAddressFieldHome(HotalkConstants.VCARD_LOCALITY);
        vcardData.email = vcard.getEmailHome();
        vcardData.signature = vcard.getField(HotalkConstants.VCARD_SIGNATURE);
        vcardData.hiMsgId = vcard.getField("HIMSGID");
        // Huawei_Id comes from the requested jid, not from any field of the reply.
        vcardData.Huawei_Id = jid;
        vcardData.nickname = vcard.getField(HotalkConstants.VCARD_NICKNAME);
        vcardData.birthday = vcard.getField(HotalkConstants.VCARD_BIRTHDAY);
        vcardData.sex = vcard.getField(HotalkConstants.VCARD_GENDER);
        vcardData.phone = vcard.getPhoneHome(HotalkConstants.VCARD_CELL);
        vcardData.name = vcard.getPhoneHome(HotalkConstants.VCARD_HUAWEI_ID);
        vcardData.signature = vcard.getField(HotalkConstants.VCARD_SIGNATURE);
        // headImg keeps PhonePlusVCardData's default when the reply has no avatar.
        if (vcard.getAvatar() != null) {
            vcardData.headImg = vcard.getAvatar();
        }

        return vcardData;
    }

    /**
     * set vcard of users
     */
    public int setPhonePlusVcard(PhonePlusVCardData phonePlusVCardData, int type) {
        LogUtils.i(TAG, "enter setPhonePlusVcard function");
        // Synchronous: 2 when not connected, -1 on reply timeout, 1 on an error reply, 0 for any
        // other reply.
        int requestResult = 2;
        if (mConnection == null) {
            return requestResult;
        }
        XMPPConnection connection = mConnection;
        if (connection.isConnected()) {
            VCard vCard = new VCard();
            String packetId = vCard.getPacketID();
            // The collector is created before sendPacket so a quick reply with this packet ID
            // cannot be missed.
            PacketCollector collector = connection
                    .createPacketCollector(new PacketIDFilter(
                            packetId));
            vCard.setType(IQ.Type.SET);
            vCard.setOrganization("Example Organization");
            // HIMSGID is always sent; the photo hash and avatar are added only when present.
            vCard.setField("HIMSGID", phonePlusVCardData.hiMsgId);
            requestResult = 0;
            if (phonePlusVCardData.photo_hash != null) {
                vCard.setField("PHOTOHASH", phonePlusVCardData.photo_hash);
            }
            if (phonePlusVCardData.headImg != null) {
                vCard.setAvatar(phonePlusVCardData.headImg);
            }
            vCard.setNickName(phonePlusVCardData.nickname);
            vCard.setField(HotalkConstants.VCARD_GENDER,
                    phonePlusVCardData.sex);
            vCard.setField(HotalkConstants.VCARD_SIGNATURE,
                    phonePlusVCardData.signature);
            vCard.setField(HotalkConstants.VCARD_BIRTHDAY,
                    phonePlusVCardData.birthday);
            vCard.setEmailHome(phonePlusVCardData.email);
            vCard.setPhoneHome(HotalkConstants.VCARD_CELL,
                    phonePlusVCardData.phone);
            vCard.setAddressFieldHome(HotalkConstants.VCARD_LOCALITY,
                    phonePlusVCardData.address);
            connection.sendPacket(vCard);
            // Blocks the calling binder thread for up to SmackConfiguration's reply timeout.
            IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            // cancel detaches the collector from the connection; it runs whether or not a reply
            // came, so collectors do not pile up.
            collector.cancel();
            if (backResult == null) {
                requestResult = -1;
            } else if (backResult.getType() == IQ.Type.ERROR) {
                requestResult = 1;
            }
        }
        return requestResult;
    }

    /**
     * judge if ones' are phone plus friends.
     */
    public String isPhonePlusUser(String phone) {
        LogUtils.i(TAG, "enter isPhonePlusUser function");
        //the same as getPhoneplusvcard function.
        CheckExistence checkExistence = new CheckExistence(phone);
        // The answer arrives through onCheckExistence with event 5 and this packet ID; the return
        // value only identifies the request.
        String packetId = checkExistence.getPacketID();
        CheckExistenceCallback(checkExistence);
        return packetId;
    }

    /**
     * search phone plus contacts
     */
    public String searchPhonePlusContact(String searchValue, int searchType) {
        LogUtils.i(TAG, "enter searchPhonePlusContact function");
        //build new SearchContacts IQ packet
        SearchContacts searchContacts = new SearchContacts();
        searchContacts.setSearchValue(searchValue);
        // Types 1, 2 and 3 select ExactSearchViaPhone, DarkSearchViaPhone and SearchViaEmail; any
        // other value calls no setter and leaves the type as SearchContacts has it.
        switch (searchType) {
        case 1:
            searchContacts
                    .setSearchType(SearchContacts.SearchType.ExactSearchViaPhone);
            break;
        case 2:
            searchContacts
                    .setSearchType(SearchContacts.SearchType.DarkSearchViaPhone);
            break;
        case 3:
            searchContacts
                    .setSearchType(SearchContacts.SearchType.SearchViaEmail);
            break;
        }
        // Results come back through onSearchContacts with event 7 and this packet ID.
        String packetId = searchContacts.getPacketID();
        searchCallback(searchContacts);
        return packetId;
    }

    /**
     * upload the contacts
     */
    public String uploadContacts(PhonePlusContactList contactList) {
        LogUtils.i(TAG, "enter uploadContacts function");
        String packetId = null;
        // When not connected this returns null and starts no thread, so no onGetUploadResult call
        // follows.
        if (mConnection != null && mConnection.isConnected()) {
            // 0 means a key is on hand; when none is stored, getSecureKey runs on the calling
            // thread and its code decides whether the upload is sent at all.
            int requestResult = 0;
            // fetch the secure key if none is stored.
            if (AesUtil.getKey() == null) {
                requestResult = getSecureKey();
            }
            // contactList is itself the packet sent, so its packet ID is both the return value and
            // the ID in the upload result.
            packetId = contactList.getPacketID();
            uploadConCallback(contactList, requestResult);
        }
        return packetId;

    }

    /**
     * get secure key from XMPP server.
     */
    final int getSecureKey() {
        LogUtils.i(TAG, "enter getSecureKey function");
        // Codes: 1 when not connected or the reply is an error, -1 on reply timeout, 0 for any
        // other reply.
        int requestResult = 1;
        XMPPConnection connection = mConnection;
        if (connection == null || !connection.isConnected()) {
            return requestResult;
        }
        Secret secretKey = new Secret();
        secretKey.setType(IQ.Type.GET);
        // The Secret IQ is addressed to the server's own service name.
        secretKey.setTo(connection.getServiceName());
        PacketCollector collector = connection
                .createPacketCollector(new PacketIDFilter(
                        secretKey.getPacketID()));
        connection.sendPacket(secretKey);
        IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();
        if (backResult == null) {
            requestResult = -1;
        } else if (backResult.getType() == IQ.Type.ERROR) {
            requestResult = 1;

        } else {
            requestResult = 0;
            // The key is stored only for a RESULT reply that carries one; a RESULT without a key
            // still returns 0 and leaves any earlier key in place.
            if (backResult.getType() == IQ.Type.RESULT) {
                if (((Secret) backResult).getSecretKey() != null) {
                    AesUtil.setKey(
                            ((Secret) backResult).getSecretKey());
                }
            }
        }
        return requestResult;

    }

    /**
     * judge if a set of ones' are phone plus friends.
     */
    public ContactExistResults searchExistences(String[] phoneList) {
        // Synchronous: result 2 when not connected or sendPacket throws, -1 on timeout, 1 on an
        // error reply, and 0 with the converted items otherwise; every failure sets the item list
        // to null.
        ContactExistResults resultItems = new ContactExistResults();
        if (mConnection == null || !mConnection.isConnected()) {
            resultItems.setContactExistItems(null);
            resultItems.setResult(2);
            return resultItems;
        }
        SearchExistencesReq searchExistencesReq = new SearchExistencesReq(
                phoneList);
        searchExistencesReq.setType(IQ.Type.GET);
        PacketCollector collector = mConnection
                .createPacketCollector(new PacketIDFilter(
                        searchExistencesReq.getPacketID()));
        try {
            mConnection.sendPacket(searchExistencesReq);

        } catch (Exception e) {
            resultItems.setContactExistItems(null);
            resultItems.setResult(2);
            // The collector was registered before sending, so it is cancelled on this early return
            // too.
            collector.cancel();
            return resultItems;
        }
        ContactExistence packet = (ContactExistence) collector
                .nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();
        if (packet == null) {
            resultItems.setContactExistItems(null);
            resultItems.setResult(-1);
        } else if (packet.getType() == IQ.Type.ERROR) {
            resultItems.setContactExistItems(null);
            resultItems.setResult(1);
        } else {
            List contactsItems = packet.getContactExistItems();
            // The reply's items are copied into the ContactExistItem type that ContactExistResults
            // carries.
            resultItems.setContactExistItems(convert(contactsItems));
            resultItems.setResult(0);
        }

        return resultItems;
    }

    /**
     * Copies jid, phone, nickname and the user flag of each input item into a new
     * ContactExistItem, keeping order and size; an empty list gives an empty list.
     */
    final private List convert(List contactExistItems) {
        List contactExistItems1 = new ArrayList();
        for (int index = 0; index < contactExistItems.size(); index++) {
            ContactExistItem item = new ContactExistItem();
            ContactExistence.ContactExistItem existItem = (ContactExistence.ContactExistItem) contactExistItems
                    .get(index);
            item.setJid(existItem.getJid());
            item.setPhone(existItem.getPhone());
            item.setNickname(existItem.getNickname());
            item.setPhonePlusUser(existItem.isPhonePlusUser());
            contactExistItems1.add(item);
        }
        return contactExistItems1;

    }

    /**
     * request the roster list
     */
    public String refreshRoasterList(String version) {
        LogUtils.i(TAG, "enter refreshRoasterList function");
        String packetId = null;
        // When not connected the method returns null, leaves rostersubject as it was and sends
        // nothing.
        if (mConnection != null && mConnection.isConnected()) {
            Roster roster = mConnection.getRoster();
            // set sub mode.
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            RosterPacket rosterPacket = new RosterPacket();
            // The version argument is only logged; the request always asks for the whole roster.
            if (version != null) {
                LogUtils.i(TAG, "roster version " + version + " is not sent; Smack 3.2.1 asks for the full roster");
            }
            packetId = rosterPacket.getPacketID();
            // rostersubject has to be set before rosterCallback sends the packet, so the push
            // listener already ignores the reply when it arrives; being static, it is shared by
            // all instances.
            rostersubject = packetId;
            rosterCallback(rosterPacket);
        }
        return packetId;
    }

    /**
     * check whether a user is a phone plus user
     */
    void CheckExistenceCallback(final CheckExistence checkExistence) {
        // A new thread per request lets the binder caller return at once; without a connection the
        // result is 105 and nothing is sent.
        new Thread(new Runnable() {
            public void run() {
                PhonePlusContPayload Result = new PhonePlusContPayload();
                Result.setRsp_event(5);
                Result.setpacketid(checkExistence.getPacketID());
                String email = null;
                if (mConnection == null || !mConnection.isConnected()) {
                    Result.setStatuscode(105);
                    LogUtils.i(TAG,
                                "CheckExistenceCallback:network disconnect, "
                                        + "for isphoneplususer function ");
                } else {
                    CheckExistence backResult = null;
                    PacketCollector collector = mConnection
                            .createPacketCollector(new PacketIDFilter(
                                    checkExistence
                                            .getPacketID()));
                    mConnection.sendPacket(checkExistence);
                    IQ iq = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    // A null result means no reply within the timeout, reported as 103.
                    if (iq == null) {
                        Result.setStatuscode(103);
                        LogUtils
                                .i(TAG,
                                   "CheckExistenceCallback:server timeout "
                                           + "for isphoneplususer function");
                    } else if (iq.getType() == IQ.Type.RESULT) {
                        Result.setStatuscode((Contacts.ISPHONEPLUS_SUCCESS));
                        backResult = (CheckExistence) iq;
                        // email stays null when the user does not exist, so an unknown number
                        // reaches listeners as a null email with ISPHONEPLUS_SUCCESS.
                        if (backResult.isExists()) {
                            email = backResult.getEmail();
                        }
                        LogUtils
                                .i(TAG,
                                     "CheckExistenceCallback:server return success  "
                                         + "for isphoneplususer function");
                    } else {
                        // Any reply that is not RESULT, including ERROR, ends here as
                        // ISPHONEPLUS_FAIL.
                        Result.setStatuscode(Contacts.ISPHONEPLUS_FAIL);
                        LogUtils.i(TAG,
                                   "CheckExistenceCallback:server return "
                                           + "error result "
                                           + "for isphoneplususer function");
                    }
                }
                synchronized (mRemoteContactListeners) {
                    final int N = mRemoteContactListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        IContactAdapterCallback callback = mRemoteContactListeners
                                .getBroadcastItem(i);
                        try {
                            callback.onCheckExistence(email, Result);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG,
                                    "CheckExistenceCallback:"
                                            + "Error function isphoneplususer", e);
                        }
                    }
                    mRemoteContactListeners.finishBroadcast();
                }
            }
        }).start();
    }

    /**
     * get ones' vcards
     */
    void vcardCallback(final VCard vcard, final String jid,
            final String version) {
        // Every branch sets event 1 and the request packet ID; the payload's vcard is filled only
        // after a RESULT reply.
        new Thread(new Runnable() {
            public void run() {
                PhonePlusContPayload Result = new PhonePlusContPayload();
                if (mConnection == null || !mConnection.isConnected()) {
                    Result.setRsp_event(1);
                    Result.setpacketid(vcard.getPacketID());
                    Result.vcard = null;
                    Result.setStatuscode(105);
                    LogUtils.i(TAG,
                                "vcardCallback:network disconnect, "
                                        + "for getphoneplusvcard function ");
                } else {
                    PacketCollector collector = mConnection
                            .createPacketCollector(new PacketIDFilter(
                                    vcard.getPacketID()));
                    mConnection.sendPacket(vcard);
                    IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    if (backResult == null) {
                        Result.setRsp_event(1);
                        Result.setpacketid(vcard.getPacketID());
                        Result.vcard = null;
                        Result.setStatuscode(103);
                        LogUtils
                                .i(TAG,
                                   "vcardCallback:server timeout  "
                                            + "for getphoneplusvcard "
                                            + "FUnction "
                                            + vcard.getPacketID());
                    } else if (backResult.getType() == IQ.Type.ERROR) {
                        Result.setRsp_event(1);
                        Result.setpacketid(vcard.getPacketID());
                        Result.vcard = null;
                        Result.setStatuscode(Contacts.GET_VCARD_FAIL);
                        LogUtils
                                .i(TAG,
                                     "vcardCallback:server return error result for  "
                                             + "getphoneplusvcard FUnction ");
                    } else if (backResult.getType() == IQ.Type.RESULT) {
                        // parseVcard reads the reply; the jid and the hiMsgId handed over by
                        // getPhonePlusVcard fill Huawei_Id and drive the version comparison.
                        PhonePlusVCardData vcardData = new PhonePlusVCardData();
                        vcardData = parseVcard(backResult, jid,
                                version);
                        Result.setRsp_event(1);
                        Result.setpacketid(vcard.getPacketID());
                        Result.setStatuscode(Contacts.GET_VCARD_SUCCESS);
                        Result.vcard = vcardData;
                        LogUtils
                                .i(TAG,
                                     "vcardCallback:server return success  "
                                        + "for getphoneplusvcard FUnction "
                                        + "packetid:"
                                        + vcard.getPacketID());
                    }
                }
                // A reply that is neither ERROR nor RESULT sets nothing, so the payload is
                // broadcast with its defaults.
                synchronized (mRemoteContactListeners) {
                    final int N = mRemoteContactListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        IContactAdapterCallback callback = mRemoteContactListeners
                                .getBroadcastItem(i);
                        try {
                            callback.onGetVcard(Result);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG,
                                    "CheckExistenceCallback:"
                                        + "Error function getphoneplusvcard", e);
                        }
                    }
                    mRemoteContactListeners.finishBroadcast();
                }
            }
        }).start();
    }

    /**
     * parse roster packet
     */
    public List parseRosterList(IQ packet) {
        // Builds one Contactitem per roster item, with both pinyin fields left null.
        List contactsList = new ArrayList();
        String name = null;
        Contactitem contactitem = null;
        String nameAPy = null;
        String namePy = null;
        RosterPacket rosterPacket = (RosterPacket) packet;
        RosterPacket.ItemType type = null;
        for (RosterPacket.Item rosteritem : rosterPacket.getRosterItems()) {
            String jid = rosteritem.getUser();
            if (jid != null) {
                if (jid.contains("@")) {
                    jid.substring(0, jid.indexOf("@"));
                }
                name = rosteritem.getName();
                // Smack 3.2.1 keeps no pinyin of the roster names.
                namePy = null;
                nameAPy = null;
            }

            contactitem = new Contactitem(jid, name);
            contactitem.setNameAPy(nameAPy);
            contactitem.setNamePy(namePy);
            type = rosteritem.getItemType();
            rosteritem.getItemStatus();
            // Item types map to codes none 0, from 1, to 2, both 3 and remove 4; any other type
            // leaves Contactitem's default.
            if (type.equals(RosterPacket.ItemType.none)) {
                contactitem.type = 0;
            } else if (type.equals(RosterPacket.ItemType.from)) {
                contactitem.type = 1;
            } else if (type.equals(RosterPacket.ItemType.to)) {
                contactitem.type = 2;
            } else if (type.equals(RosterPacket.ItemType.both)) {
                contactitem.type = 3;
            } else if (type.equals(RosterPacket.ItemType.remove)) {
                contactitem.type = 4;
            }
            contactsList.add(contactitem);
        }
        return contactsList;

    }

    /**
     * parse presence packet
     */
    protected String parsePresence(Presence presence) {
        boolean useextentsion = false;
        // Only the vcard-temp extension is read, cast to MyDefaultPacketExtension.
        MyDefaultPacketExtension extension = (MyDefaultPacketExtension) presence
                .getExtension("vcard-temp");
        if (extension != null) {
            // The version is usable only when b("ver") is non-null, not the text null, and longer
            // than zero characters; a missing, null-text or empty value gives null and no
            // callback.
            if (extension.b("ver") != null) {
                if (!extension.b("ver").equals("null")) {
                    if (extension.b("ver").length() > 0) {
                        useextentsion = true;
                    }
                }
            }

        }
        if (useextentsion) {
            String ver = extension.b("ver");
            String packetid = presence.getFrom();
            // The sender address from getFrom follows jid:, and the trailing semicolon marks its
            // end for the split in the push listener.
            String veranfPacketId = "ver:" + ver + "jid:" + packetid + ";";
            return veranfPacketId;
        } else {
            return null;
        }

    }

    /**
     * parse introduce packet
     */
    public List parseIntroduce(IQ packet) {
        List contactsList = new ArrayList();
        String name = null;
        Contactitem contactitem = null;
        String nameAPy = null;
        String status = null;
        String jid = null;
        String ct = null;
        Introduce introducePacket = (Introduce) packet;
        Collection<Introduce.Item> introducecollection = introducePacket
                .h();
        for (Introduce.Item introduceitem : introducecollection) {
            // The name defaults to the part of the jid before the first @, or the whole jid when
            // there is none, and b() replaces it when non-empty; for u7@host with an empty b() the
            // name is u7.
            jid = introduceitem.a();
            if (jid != null) {
                if (jid.contains("@")) {
                    name = jid.substring(0, jid.indexOf("@"));
                } else {
                    name = jid;
                }
                String tempName = introduceitem.b();
                if (tempName != null) {
                    if (!"".equals(tempName)) {
                        name = tempName;
                    }
                }

                ct = introduceitem.d();
                introduceitem.e();
                nameAPy = introduceitem.f();
                status = introduceitem.c();
                // status only picks a log message here; it is passed on unchanged through
                // setStatus.
                if (status.equals("1")) {
                    LogUtils.i(TAG,
                                "recommend:other people contacts have "
                                        + "my contact "
                                        + jid);
                } else if (status.equals("2")) {
                    LogUtils.i(TAG,
                                "recommend:my contacts have friend using phone "
                                        + jid);
                } else if (status.equals("3")) {
                    LogUtils.i(TAG,
                                "recommend:A user AND B user have friend C,"
                                        + "so recommend C user "
                                        + jid);
                } else if (status.equals("4")) {
                    LogUtils
                            .i(TAG,
                               "recommend:xx phone+ user add your to friend "
                                   + jid);
                }
            }
            contactitem = new Contactitem(jid, name);
            contactitem.setName(name);
            contactitem.setNameAPy(nameAPy);
            contactitem.setCt(ct);
            contactitem.setStatus(status);
            contactsList.add(contactitem);
        }
        return contactsList;
    }

    /**
     * parse check existences packet
     */
    public String parseCheckExistence(IQ packet) {
        // Returns the email only when the user exists, and null otherwise whatever email the
        // packet holds.
        CheckExistence checkExistence = (CheckExistence) packet;
        boolean isExist = checkExistence.isExists();
        String email = checkExistence.getEmail();
        if (!isExist) {
            return null;
        } else {
            return email;
        }
    }

    /**
     * parse search contact packet
     */
    public List parseSearchContacts(IQ packet) {
        // Returns the packet's own contact list unchanged; the cast requires a SearchContacts
        // reply.
        SearchContacts searchContacts = (SearchContacts) packet;
        List contactsList = searchContacts.getContacts();
        return contactsList;
    }

    /**
     * search ones
     */
    void searchCallback(final SearchContacts searchContacts) {
        // Event 7 and the request packet ID are set on every path; list is non-null only after a
        // RESULT reply.
        new Thread(new Runnable() {
            public void run() {
                PhonePlusContPayload Result = new PhonePlusContPayload();
                List list = null;
                if (mConnection == null || !mConnection.isConnected()) {
                    Result.setRsp_event(7);
                    Result.setpacketid(searchContacts.getPacketID());
                    Result.setStatuscode(105);
                    LogUtils.i(TAG,
                                "searchCallback:network disconnect,"
                                        + "for  searchphoneplusfriend function ");
                } else {
                    PacketCollector collector = mConnection
                            .createPacketCollector(new PacketIDFilter(
                                    searchContacts
                                            .getPacketID()));
                    mConnection.sendPacket(searchContacts);
                    IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    if (backResult == null) {
                        Result.setRsp_event(7);
                        Result.setpacketid(searchContacts.getPacketID());
                        Result.setStatuscode(103);
                        LogUtils
                                .i(TAG,
                                   "searchCallback:server timeout"
                                           + "  for searchphoneplusfriend function ");
                    } else if (backResult.getType() == IQ.Type.ERROR) {
                        Result.setRsp_event(7);
                        Result.setpacketid(searchContacts.getPacketID());
                        Result.setStatuscode(Contacts.SEARCHCONTACT_FAIL);
                        LogUtils
                                .i(TAG,
                                   "searchCallback:server return error result "
                                           + "for searchphoneplusfriend function ");
                    } else if (backResult.getType() == IQ.Type.RESULT) {
                        list = parseSearchContacts(backResult);
                        Result.setRsp_event(7);
                        Result.setpacketid(searchContacts.getPacketID());
                        Result.setStatuscode(Contacts.SEARCHCONTACT_SUCCESS);
                        LogUtils
                                .i(TAG,
                                    "searchCallback:server return success  "
                                       + "for searchphoneplusfriend function ");
                    }
                }
                synchronized (mRemoteContactListeners) {
                    final int N = mRemoteContactListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        IContactAdapterCallback callback = mRemoteContactListeners
                                .getBroadcastItem(i);
                        try {
                            callback.onSearchContacts(list, Result);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG,
                                    "searchCallback:Error "
                                        + "function searchphoneplusfriend", e);
                        }
                    }
                    mRemoteContactListeners.finishBroadcast();
                }
            }
        }).start();
    }

    /**
     * request the roster list from server
     */
    void rosterCallback(final Packet packet) {
        // Event 6 marks replies to refreshRoasterList, apart from the event 9 roster pushes.
        new Thread(new Runnable() {
            public void run() {
                PhonePlusContPayload Result = new PhonePlusContPayload();
                List list = null;
                // The broadcast sits inside the connected branch, so with no connection no
                // onRosterLists call is made for this packet ID.
                if (mConnection == null || !mConnection.isConnected()) {
                    Result.setRsp_event(6);
                    Result.setpacketid(packet.getPacketID());
                    Result.setStatuscode(105);
                    LogUtils.i(TAG,
                                "rosterCallback:network disconnect, "
                                        + "for getrosterlist function ");
                } else {
                    PacketCollector collector = mConnection
                            .createPacketCollector(new PacketIDFilter(
                                    packet.getPacketID()));
                    mConnection.sendPacket(packet);
                    IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    if (backResult == null) {
                        Result.setRsp_event(6);
                        Result.setpacketid(packet.getPacketID());
                        Result.setStatuscode(103);
                        LogUtils
                                .i(TAG,
                                  "rosterCallback:server timeout  "
                                          + "for getrosterlist function ");
                    } else if (backResult.getType() == IQ.Type.ERROR) {
                        Result.setRsp_event(6);
                        Result.setpacketid(packet.getPacketID());
                        Result.setStatuscode(Contacts.ROSTERVER_UPDATE_ERR);
                        LogUtils
                                .i(TAG,
                                    "rosterCallback:server return error "
                                        + "result for getrosterlist function ");
                    } else if (backResult.getType() == IQ.Type.RESULT) {
                        // Smack 3.2.1 reads no roster version, so the full roster is always asked for.
                        String ver = null;
                        // The reply is parsed exactly like a push, through parseRosterList.
                        list = parseRosterList(backResult);
                        Result.setRsp_event(6);
                        Result.setpacketid(packet.getPacketID());
                        Result.setStatuscode(Contacts.ROSTERVER_UPDATED);
                        Result.setVersion(ver);
                        LogUtils
                                .i(TAG,
                                    "rosterCallback:server return success "
                                          + " for  getrosterlist function ");
                    }
                    synchronized (mRemoteContactListeners) {
                        final int N = mRemoteContactListeners.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            IContactAdapterCallback callback = mRemoteContactListeners
                                    .getBroadcastItem(i);
                            try {
                                callback.onRosterLists(list, Result);
                            } catch (RemoteException e) {
                                LogUtils.e(TAG,
                                    "rosterCallback:Error function getrosterlist", e);
                            }
                        }
                        mRemoteContactListeners.finishBroadcast();
                    }
                }
            }
        }).start();
    }

    /**
     * upload contacts.
     */
    void uploadConCallback(final Packet packet, final int keyResult) {
        new Thread(new Runnable() {
            public void run() {
                LogUtils.i(TAG, "enter uploadConCallback");
                // uploadResult starts at 103, which stands when the first send gets no reply in
                // time.
                int uploadResult = 103;
                PhonePlusContPayload Result = new PhonePlusContPayload();
                if (mConnection == null || !mConnection.isConnected()) {
                    uploadResult = 105;
                    LogUtils.i(TAG, "network disconnect");
                } else if (keyResult == 0) {
                    PacketCollector collector = mConnection
                            .createPacketCollector(new PacketIDFilter(
                                    packet.getPacketID()));
                    mConnection.sendPacket(packet);
                    IQ backResult = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    if (backResult == null) {
                        LogUtils.i(TAG, "upload time out");
                    } else if (backResult.getType() == IQ.Type.ERROR) {
                        // On an error reply, getError().getCode() of 400 with b() of MODIFY causes one
                        // key refresh and one resend of the same packet. There is no second retry.
                        // Any other error maps to UPLOADCONTACTS_FAIL.
                        if (backResult.getError().getCode() == 400
                                && backResult.getError().getType() == XMPPError.Type.MODIFY) {
                            LogUtils.i(TAG, "get secure key again");
                            // The packet is resent only if the new key fetch returns 0; otherwise
                            // the result is 1 and nothing more is sent.
                            if (getSecureKey() == 0) {
                                // The first collector was cancelled, so the resend needs a new
                                // one; it reuses the same packet and therefore the same packet ID.
                                collector = mConnection
                                        .createPacketCollector(new PacketIDFilter(
                                                packet.getPacketID()));
                                mConnection.sendPacket(packet);
                                backResult = (IQ) collector
                                        .nextResult(SmackConfiguration.getPacketReplyTimeout());
                                collector.cancel();
                                if (backResult == null) {
                                    uploadResult = 103;
                                } else if (backResult.getType() == IQ.Type.ERROR) {
                                    uploadResult = Contacts.UPLOADCONTACTS_FAIL;
                                } else if (backResult.getType() == IQ.Type.RESULT) {
                                    uploadResult = Contacts.UPLOADCONTACTS_SUCCESS;
                                } else {
                                    // keyResult is 0 on this path, so a reply that is neither
                                    // ERROR nor RESULT yields status 0.
                                    uploadResult = keyResult;
                                }
                            } else {
                                uploadResult = 1;
                            }
                        } else {
                            uploadResult = Contacts.UPLOADCONTACTS_FAIL;
                            LogUtils.i(TAG, "upload contact error");
                        }
                    } else if (backResult.getType() == IQ.Type.RESULT) {
                        uploadResult = Contacts.UPLOADCONTACTS_SUCCESS;
                        LogUtils.i(TAG, "upload contact succeed");
                    } else {
                        // As on the resend, keyResult is 0 here, so an unexpected reply type
                        // reports status 0.
                        uploadResult = keyResult;
                    }
                } else {
                    uploadResult = Contacts.UPLOADCONTACTS_GETSECRETKEY_FAIL;
                }
                LogUtils.i(TAG,
                            "upload contact uploadResult = %d" + uploadResult);
                // Event 4 and the upload packet ID go to every listener on all paths, including no
                // connection and key failure.
                Result.setRsp_event(4);
                Result.setpacketid(packet.getPacketID());
                Result.setStatuscode(uploadResult);
                synchronized (mRemoteContactListeners) {
                    final int N = mRemoteContactListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        IContactAdapterCallback callback = mRemoteContactListeners
                                .getBroadcastItem(i);
                        try {
                            callback.onGetUploadResult(Result);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG,
                                "uploadConCallback:Error function uploadcontacts",
                                    e);
                        }
                    }
                    mRemoteContactListeners.finishBroadcast();
                }
            }
        }).start();
    }

}
