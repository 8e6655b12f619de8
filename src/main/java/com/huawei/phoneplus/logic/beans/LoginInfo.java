/*
 * Holds the login fields of the signed-in account and of the previously saved account, and moves
 * them between memory, Android Parcels and the "phoneplus" SharedPreferences file. Only six
 * current fields cross a Parcel. The preferences methods encrypt each string with CryptoUtil under
 * ENCRYPTION_KEY and write an int "currentVersion". Stores below CURRENT_VERSION hold AesHexCipher
 * text, which loadPrefs reads with that cipher and writes back in the current form, so the static
 * jid helpers run loadPrefs before they touch "currentJid". Ticket, session key, display name and
 * email are never parceled or stored.
 */
package com.huawei.phoneplus.logic.beans;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.crypto.CryptoUtil;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AesHexCipher;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

/**Login information of the current and the last account, parcelable and
 * stored encrypted in the phoneplus preferences.
 */
public class LoginInfo implements Parcelable
{
    /**Preferences version from which the stored values use the current encryption.*/
    public static final int CURRENT_VERSION = 567; 
   
    /**
     * Key passed to every CryptoUtil encryptAes and decryptAes call in this class, including the
     * static jid helpers. Every value is written and read back with this same constant.
     */
    public static final String ENCRYPTION_KEY = "<ENCRYPTION_KEY>";
    
    private String authToken;
    private String authAccount;
    /**
     * Default for objects built with the no-argument constructor. The parcel constructor, the
     * six-argument constructor, copyFrom and the load methods all overwrite it.
     */
    private String accountType = "com.huawei.cloud";
    private String userId;
    private String ticket;
    private String sessionKey;
    /**
     * Persisted as its decimal text, encrypted like the strings. When loaded, the decrypted text
     * goes to FormatUtils.parseIntOr with 0 as the fallback, so a stored 3 comes back as 3.
     */
    private int siteId;
    private String displayName;
    private String email;
    private String phoneNumber;
    private String type;
    private String imsi;
    public static final String MODE_PRIMARY = "1";
    public static final String MODE_SECONDARY = "2";
    public static final Parcelable.Creator CREATOR = new LoginInfoCreator();
     
    /**
     * These three flags start false in memory, but every load uses true when the key is absent. A
     * store that never saved them therefore reads them as true after loadPrefs.
     */
    private boolean showNavigation = false;
    private boolean showDialpadMasking = false;
    private boolean showVideoMasking = false;

    /**
     * The last* fields describe the previously saved account. loadLastPrefs fills them, and so
     * does the migration path of loadPrefs. saveLastToPreferences writes them, and
     * restoreFromLastPrefs copies them into the current fields. lastDomain and lastRegion only
     * have accessors; nothing here stores them.
     */
    private String lastAuthToken;
    private String lastAuthAccount;
    private String lastAccountType = "com.huawei.cloud";
    private String lastUserId;
    private String lastDomain;
    private String lastRegion;
    private int lastSiteId;
    private String lastPhoneNumber;
    private String lastTicket;
    private String lastDisplayName;
    private String lastType;
    private String lastImsi;
    
    public LoginInfo()
    {

    }

    public LoginInfo(final Parcel p)
    {
        // Reads the fields in the exact order writeToParcel writes them.
        readFromParcel(p);
    }

    /**
     * Sets only the six fields that cross a Parcel. Every other field keeps its initializer value.
     */
    public LoginInfo(String authToken, String authAccount, String accountType,
            String userId, int siteId, String phoneNumber)
    {
        this.authToken = authToken;
        this.authAccount = authAccount;
        this.accountType = accountType;
        this.userId = userId;
        this.siteId = siteId;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Copies only the six parcel fields. This object's ticket, session key, display name, email,
     * type, imsi, flags and last* fields are left as they were. A null argument throws
     * NullPointerException.
     */
    public void copyFrom(LoginInfo valueObject)
    {
        this.authToken = valueObject.authToken;
        this.authAccount = valueObject.authAccount;
        this.accountType = valueObject.accountType;
        this.userId = valueObject.userId;
        this.siteId = valueObject.siteId;
        this.phoneNumber = valueObject.phoneNumber;
    }

    /**
     * The read order must match writeToParcel step by step: four strings, then the int, then
     * phoneNumber. Moving one read shifts every later value into the wrong field.
     */
    public void readFromParcel(final Parcel p)
    {
        this.authToken = p.readString();
        this.authAccount = p.readString();
        this.accountType = p.readString();
        this.userId = p.readString();
        this.siteId = p.readInt();
        this.phoneNumber = p.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Ignores the flags argument. It writes the six fields in the same order readFromParcel reads
     * them.
     */
    @Override
    public void writeToParcel(final Parcel to, final int arg1)
    {
        to.writeString(this.authToken);
        to.writeString(this.authAccount);
        to.writeString(this.accountType);
        to.writeString(this.userId);
        to.writeInt(this.siteId);
        to.writeString(this.phoneNumber);
    }

    /**
     * @return the userId
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * @return the ticket
     */
    public String getTicket()
    {
        return ticket;
    }

    /**
     * @param ticket the ticket to set
     */
    public void setTicket(String ticket)
    {
        this.ticket = ticket;
    }

    /**
     * @return the sessionKey
     */
    public String getSessionKey()
    {
        return sessionKey;
    }

    /**
     * @param sessionKey the sessionKey to set
     */
    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    /**
     * @return the siteId
     */
    public int getSiteId()
    {
        return siteId;
    }

    /**
     * @param siteId the siteId to set
     */
    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }
    
    /** Gets the authToken field. 
	 *
	 * @return    The current authToken of current object.
	 */
    public String getAuthToken()
    {
    	return authToken;
    }

    /** Sets the authToken field. 
	 *
	 * @param authToken    The updated authToken for current object.
	 */
    public void setAuthToken(String authToken)
    {
    	this.authToken = authToken;
    }

    /** Gets the authAccount field. 
	 *
	 * @return    The current authAccount of current object.
	 */
    public String getAuthAccount()
    {
    	return authAccount;
    }

    /** Sets the authAccount field. 
	 *
	 * @param value    The updated authAccount for current object.
	 */
    public void setAuthAccount(String value)
    {
    	this.authAccount = value;
    }

    /** Gets the accountType field. 
	 *
	 * @return    The current accountType of current object.
	 */
    public String getAccountType()
    {
    	return accountType;
    }

    /** Sets the accountType field. 
	 *
	 * @param value    The updated accountType for current object.
	 */
    public void setAccountType(String value)
    {
    	this.accountType = value;
    }
    
    /** Gets the displayName field. 
	 *
	 * @return    The current displayName of current object.
	 */
    public String getDisplayName()
    {
    	return displayName;
    }

    /** Sets the displayName field. 
	 *
	 * @param value    The updated displayName for current object.
	 */
    public void setDisplayName(String value)
    {
    	this.displayName = value;
    }

    /** Gets the email field. 
	 *
	 * @return    The current email of current object.
	 */
    public String getEmail()
    {
    	return email;
    }

    /** Sets the email field. 
	 *
	 * @param value    The updated email for current object.
	 */
    public void setEmail(String value)
    {
    	this.email = value;
    }

    /** Gets the phoneNumber field. 
	 *
	 * @return    The current phoneNumber of current object.
	 */
    public String getPhoneNumber()
    {
    	return phoneNumber;
    }

    /** Sets the phoneNumber field. 
	 *
	 * @param value    The updated phoneNumber for current object.
	 */
    public void setPhoneNumber(String value)
    {
    	this.phoneNumber = value;
    }

	/** Gets the type field. 
	 *
	 * @return    The current type of current object.
	 */
    public String getType()
    {
    	return type;
    }

    /** Sets the type field. 
	 *
	 * @param value    The updated type for current object.
	 */
    public void setType(String value)
    {
    	this.type = value;
    }
    
    /** Gets the imsi field. 
	 *
	 * @return    The current imsi of current object.
	 */
    public String getImsi()
    {
    	return imsi;
    }

    /** Sets the imsi field. 
	 *
	 * @param value    The updated imsi for current object.
	 */
    public void setImsi(String value)
    {
    	this.imsi = value;
    }
    
    /**
     * @return the showNavigation
     */
    public boolean isShowNavigation() {
        return showNavigation;
    }

    /**
     * @param showNavigation the showNavigation to set
     */
    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }
    
    /**
     * @return the showDialpadMasking
     */
    public boolean isShowDialpadMasking() {
        return showDialpadMasking;
    }

    /**
     * @param showDialpadMasking the showDialpadMasking to set
     */
    public void setShowDialpadMasking(boolean showDialpadMasking) {
        this.showDialpadMasking = showDialpadMasking;
    }
    
    /**
     * @return the showVideoMasking
     */
    public boolean isShowVideoMasking() {
        return showVideoMasking;
    }

    /**
     * @param showVideoMasking the showVideoMasking to set
     */
    public void setShowVideoMasking(boolean showVideoMasking) {
        this.showVideoMasking = showVideoMasking;
    }
    
    /**
     * @return the lastAuthToken
     */
    public String getLastAuthToken() {
        return lastAuthToken;
    }

    /**
     * @param lastAuthToken the lastAuthToken to set
     */
    public void setLastAuthToken(String lastAuthToken) {
        this.lastAuthToken = lastAuthToken;
    }
    
   /**
    * @return the lastAuthAccount
    */
    public String getLastAuthAccount() {
        return lastAuthAccount;
    }

    /**
     * @param lastAuthAccount the lastAuthAccount to set
     */
    public void setLastAuthAccount(String lastAuthAccount) {
        this.lastAuthAccount = lastAuthAccount;
    }
    
    /**
     * @return the lastAccountType
     */
    public String getLastAccountType() {
        return lastAccountType;
    }

    /**
     * @param lastAccountType the lastAccountType to set
     */
    public void setLastAccountType(String lastAccountType) {
        this.lastAccountType = lastAccountType;
    }

    /**
     * @return the lastUserId
     */
    public String getLastUserId() {
        return lastUserId;
    }

    /**
     * @param lastUserId the lastUserId to set
     */
    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    /**
     * @return the lastRegion
     */
    public String getLastRegion() {
        return lastRegion;
    }

    /**
     * @param lastRegion the lastRegion to set
     */
    public void setLastRegion(String lastRegion) {
        this.lastRegion = lastRegion;
    }

    /**
     * @return the lastDomain
     */
    public String getLastDomain() {
        return lastDomain;
    }

    /**
     * @param lastDomain the lastDomain to set
     */
    public void setLastDomain(String lastDomain) {
        this.lastDomain = lastDomain;
    }

    /**
     * @return the lastSiteId
     */
    public int getLastSiteId() {
        return lastSiteId;
    }

    /**
     * @param lastSiteId the lastSiteId to set
     */
    public void setLastSiteId(int lastSiteId) {
        this.lastSiteId = lastSiteId;
    }

    /**
     * @return the lastPhoneNumber
     */
    public String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    /**
     * @param lastPhoneNumber the lastPhoneNumber to set
     */
    public void setLastPhoneNumber(String lastPhoneNumber) {
        this.lastPhoneNumber = lastPhoneNumber;
    }

    /**
     * @return the lastTicket
     */
    public String getLastTicket() {
        return lastTicket;
    }

    /**
     * @param lastTicket the lastTicket to set
     */
    public void setLastTicket(String lastTicket) {
        this.lastTicket = lastTicket;
    }

    /**
     * @return the lastDisplayName
     */
    public String getLastDisplayName() {
        return lastDisplayName;
    }

    /**
     * @param lastDisplayName the lastDisplayName to set
     */
    public void setLastDisplayName(String lastDisplayName) {
        this.lastDisplayName = lastDisplayName;
    }

    /**
     * @param lastType the lastType to set
     */
    public void setLastType(String lastType) {
        this.lastType = lastType;
    }

    /**
     * @return the lastType
     */
    public String getLastType() {
        return lastType;
    }

    /**
     * @param lastImsi the lastImsi to set
     */
    public void setLastImsi(String lastImsi) {
        this.lastImsi = lastImsi;
    }

    /**
     * @return the lastImsi
     */
    public String getLastImsi() {
        return lastImsi;
    }

    @Override
    public String toString()
    {
        // Returns fixed text that never contains a field value. The load methods log toString(),
        // so those log lines print no token, account or number.
        return "不明文打印登录信息";
    }

    /** settings data write */
    private void saveToPreferences(SharedPreferences phoneplusPrefs) {
        // Shared by saveToPrefs, restoreFromLastPrefs and the migration path of loadPrefs. A null
        // preferences object only logs an error, and nothing is written.
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
    
        Editor editor = phoneplusPrefs.edit();
        // A null field skips its key instead of removing it. The previously stored value stays,
        // and a later load returns that older value.
        if(authToken!=null) {
            editor.putString("login_authToken", CryptoUtil.encryptAes(authToken, ENCRYPTION_KEY));
        }
        if(authAccount!=null) {
            editor.putString("login_authAccount", CryptoUtil.encryptAes(authAccount, ENCRYPTION_KEY));
        }
        if(userId!=null){
            editor.putString("login_userId", CryptoUtil.encryptAes(userId, ENCRYPTION_KEY));
        }
        if(accountType!=null) {
            editor.putString("login_accountType", CryptoUtil.encryptAes(accountType, ENCRYPTION_KEY));
        }
        // String.valueOf never returns null, so siteId is written on every save. For example, a
        // siteId of 0 stores the encryption of "0".
        if(String.valueOf(siteId)!=null) {
            editor.putString("login_siteId", CryptoUtil.encryptAes(String.valueOf(siteId), ENCRYPTION_KEY));
        }
        if(phoneNumber!=null) {
            editor.putString("login_phoneNumber", CryptoUtil.encryptAes(phoneNumber, ENCRYPTION_KEY));
        }
        if(type!=null) {
            editor.putString("login_type", CryptoUtil.encryptAes(type, ENCRYPTION_KEY));
        }
        if(imsi!=null) {
            editor.putString("login_imsi", CryptoUtil.encryptAes(imsi, ENCRYPTION_KEY));
        }
        
        // The flags are stored as plain booleans, without encryption.
        editor.putBoolean("login_showNavigation", showNavigation);
        
        editor.putBoolean("login_showDialpadMasking", showDialpadMasking);
        editor.putBoolean("login_showVideoMasking", showVideoMasking);
        // The keys above are in CryptoUtil form now: loadPrefs must not take the migration path.
        editor.putInt("currentVersion", CURRENT_VERSION);
        // commit writes synchronously before it returns, so loads that follow in the same process
        // see these values.
        editor.commit();
    }
    
    /** save loginInfo to SharePreference */
    public void saveToPrefs() {
        // AppState.appContext must already be set, because this and every other preferences method
        // here dereferences it.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        saveToPreferences(phoneplusPrefs);
    }
    
    /** save loginInfo to SharePreference, also as the last loginInfo */
    public void saveAllPrefs() {
        // Writes each non-null current field under both its login_ key and its last_login_ key,
        // which makes the current account the stored last account too. The in-memory last* fields
        // are not updated; they match storage only after loadLastPrefs runs.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
    
        Editor editor = phoneplusPrefs.edit();
        if(authToken!=null) {
            editor.putString("login_authToken", CryptoUtil.encryptAes(authToken, ENCRYPTION_KEY));
            editor.putString("last_login_authToken", CryptoUtil.encryptAes(authToken, ENCRYPTION_KEY));
        }
        if(authAccount!=null) {
            editor.putString("login_authAccount", CryptoUtil.encryptAes(authAccount, ENCRYPTION_KEY));
            editor.putString("last_login_authAccount", CryptoUtil.encryptAes(authAccount, ENCRYPTION_KEY));
        }
        if(userId!=null){
            editor.putString("login_userId", CryptoUtil.encryptAes(userId, ENCRYPTION_KEY));
            editor.putString("last_login_userId", CryptoUtil.encryptAes(userId, ENCRYPTION_KEY));
        }
        if(accountType!=null) {
            editor.putString("login_accountType", CryptoUtil.encryptAes(accountType, ENCRYPTION_KEY));
            editor.putString("last_login_accountType", CryptoUtil.encryptAes(accountType, ENCRYPTION_KEY));
        }
        // The siteId pair is always written, for the same reason as in saveToPreferences.
        if(String.valueOf(siteId)!=null) {
            editor.putString("login_siteId", CryptoUtil.encryptAes(String.valueOf(siteId), ENCRYPTION_KEY));
            editor.putString("last_login_siteId", CryptoUtil.encryptAes(String.valueOf(siteId), ENCRYPTION_KEY));
        }
        if(phoneNumber!=null) {
            editor.putString("login_phoneNumber", CryptoUtil.encryptAes(phoneNumber, ENCRYPTION_KEY));
            editor.putString("last_login_phoneNumber", CryptoUtil.encryptAes(phoneNumber, ENCRYPTION_KEY));
        }
        if(type!=null) {
            editor.putString("login_type", CryptoUtil.encryptAes(type, ENCRYPTION_KEY));
            editor.putString("last_login_type", CryptoUtil.encryptAes(type, ENCRYPTION_KEY));
        }
        if(imsi!=null) {
            editor.putString("login_imsi", CryptoUtil.encryptAes(imsi, ENCRYPTION_KEY));
            editor.putString("last_login_imsi", CryptoUtil.encryptAes(imsi, ENCRYPTION_KEY));
        }
        
        editor.putBoolean("login_showNavigation", showNavigation);
        
        editor.putBoolean("login_showDialpadMasking", showDialpadMasking);
        editor.putBoolean("login_showVideoMasking", showVideoMasking);
        // Marks the store as current-format, just as saveToPreferences does.
        editor.putInt("currentVersion", CURRENT_VERSION);
        editor.commit();
    }
    
    /** save masking loginInfo to SharePreference */
    public void saveMaskingPrefs() {
        // Writes only the three flags and no currentVersion. On an old store the login keys stay
        // in AesHexCipher form, and loadPrefs still migrates them later.
        SharedPreferences preferences = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (preferences == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writeVideoMaskingPref: Can't read the phoneplus.xml!");
            return;
        }
    
        Editor editor = preferences.edit();
        editor.putBoolean("login_showNavigation", showNavigation);
        
        editor.putBoolean("login_showDialpadMasking", showDialpadMasking);
        editor.putBoolean("login_showVideoMasking", showVideoMasking);
        editor.commit();
    }
    
    /** settings data read */
    private void loadFromPreferences(SharedPreferences phoneplusPrefs){
        // Called only on the migration path of loadPrefs, where the login_ keys hold AesHexCipher
        // text. An absent key passes "" to decrypt.
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }

        this.authToken = AesHexCipher.decrypt(phoneplusPrefs.getString("login_authToken", ""));
    	this.authAccount = AesHexCipher.decrypt(phoneplusPrefs.getString("login_authAccount", ""));
    	this.userId = AesHexCipher.decrypt(phoneplusPrefs.getString("login_userId", ""));
    	this.accountType = AesHexCipher.decrypt(phoneplusPrefs.getString("login_accountType", ""));
    	// The siteId text is decrypted first and then parsed. If it cannot be parsed, parseIntOr
    	// receives 0 as the fallback.
    	this.siteId = FormatUtils.parseIntOr(AesHexCipher.decrypt(phoneplusPrefs.getString("login_siteId", "")), 0);
        this.phoneNumber = AesHexCipher.decrypt(phoneplusPrefs.getString("login_phoneNumber", ""));
        this.type = AesHexCipher.decrypt(phoneplusPrefs.getString("login_type", ""));
        this.imsi = AesHexCipher.decrypt(phoneplusPrefs.getString("login_imsi", ""));
        
        // The flags are plain booleans in both store formats, so they are read the same way on
        // both paths.
        this.showNavigation = phoneplusPrefs.getBoolean("login_showNavigation", true);
        
        this.showDialpadMasking = phoneplusPrefs.getBoolean("login_showDialpadMasking", true);
        this.showVideoMasking = phoneplusPrefs.getBoolean("login_showVideoMasking", true);
        PhonePlusLog.logInfo("LoginInfo:: readPreference: loginfo = " + this.toString());
    }

    /** load loginInfo from SharePreference */
    public void loadPrefs(){
        // currentVersion picks the cipher. An absent key reads as 0, so any store that the save
        // methods here have never written takes the migration path. For example, a stored version
        // of 0 is below 567 and migrates, while 567 reads directly.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
        
        int lastVersion = phoneplusPrefs.getInt("currentVersion", 0);
        // Stores below CURRENT_VERSION were written with AesHexCipher. They are read with it here
        // and written back through CryptoUtil under the same keys; saveToPreferences then writes
        // currentVersion, so the migration runs once.
        if (lastVersion < CURRENT_VERSION) {
             //old app upgrade: read with the old cipher, store with the current one
            PhonePlusLog.logInfo("LoginInfo:: readPreference: lastVersion < " + CURRENT_VERSION);
            // Both loads must finish before the saves. The saves encrypt the in-memory fields back
            // into the same keys, so saving first would write whatever the fields held before.
            loadFromPreferences(phoneplusPrefs);
            loadLastFromPreferences(phoneplusPrefs);
            // currentJid is in the old format too; it is migrated before currentVersion is written.
            String oldJid = phoneplusPrefs.getString("currentJid", "");
            if (!TextUtils.isEmpty(oldJid)) {
                phoneplusPrefs.edit().putString("currentJid",
                        CryptoUtil.encryptAes(AesHexCipher.decrypt(oldJid), ENCRYPTION_KEY)).commit();
            }
            // saveToPreferences also commits currentVersion. saveLastToPreferences writes no
            // version, so it follows here to convert the last_login_ keys in the same pass.
            saveToPreferences(phoneplusPrefs);
            saveLastToPreferences(phoneplusPrefs);
        } else {
            // Current-format path. An absent key passes "" to decryptAes. Unlike the jid readers,
            // this code catches no exception from decryptAes, so any exception reaches the caller.
            this.authToken = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_authToken", ""), ENCRYPTION_KEY);
            this.authAccount = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_authAccount", ""), ENCRYPTION_KEY);
            this.userId = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_userId", ""), ENCRYPTION_KEY);
            this.accountType = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_accountType", ""), ENCRYPTION_KEY);
            this.siteId = FormatUtils.parseIntOr(CryptoUtil.decryptAes(phoneplusPrefs.getString("login_siteId", ""), ENCRYPTION_KEY), 0);
            this.phoneNumber = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_phoneNumber", ""), ENCRYPTION_KEY);
            this.type = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_type", ""), ENCRYPTION_KEY);
            this.imsi = CryptoUtil.decryptAes(phoneplusPrefs.getString("login_imsi", ""), ENCRYPTION_KEY);
            
            // Same flag defaults as the migration path, so both paths give identical results for
            // missing flags.
            this.showNavigation = phoneplusPrefs.getBoolean("login_showNavigation", true);
            
            this.showDialpadMasking = phoneplusPrefs.getBoolean("login_showDialpadMasking", true);
            this.showVideoMasking = phoneplusPrefs.getBoolean("login_showVideoMasking", true);
        }
        // Logs the fixed toString text, not the loaded values.
        PhonePlusLog.logInfo("LoginInfo:: readPreference: loginfo = " + this.toString());
    }
    
    /** last settings data read */
    private void loadLastFromPreferences(SharedPreferences phoneplusPrefs){
        // Called only from the migration path of loadPrefs, so every last_login_ key is decoded
        // with AesHexCipher.
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }

        this.lastAuthToken = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_authToken", ""));
        this.lastAuthAccount = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_authAccount", ""));
        this.lastUserId = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_userId", ""));
        this.lastAccountType = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_accountType", ""));
        // lastSiteId falls back to 0 in the same way as siteId.
        this.lastSiteId = FormatUtils.parseIntOr(AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_siteId", "")), 0);
        this.lastPhoneNumber = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_phoneNumber", ""));
        this.lastType = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_type", ""));
        this.lastImsi = AesHexCipher.decrypt(phoneplusPrefs.getString("last_login_imsi", ""));
    }
    
    /** last settings data write */
    private void saveLastToPreferences(SharedPreferences phoneplusPrefs) {
        // Uses the same rule of skipping null fields as saveToPreferences. It writes no
        // currentVersion, which is why loadPrefs calls it only after saveToPreferences.
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
    
        Editor editor = phoneplusPrefs.edit();
        if(lastAuthToken!=null) {
            editor.putString("last_login_authToken", CryptoUtil.encryptAes(lastAuthToken, ENCRYPTION_KEY));
        }
        if(lastAuthAccount!=null) {
            editor.putString("last_login_authAccount", CryptoUtil.encryptAes(lastAuthAccount, ENCRYPTION_KEY));
        }
        if(lastUserId!=null){
            editor.putString("last_login_userId", CryptoUtil.encryptAes(lastUserId, ENCRYPTION_KEY));
        }
        if(lastAccountType!=null) {
            editor.putString("last_login_accountType", CryptoUtil.encryptAes(lastAccountType, ENCRYPTION_KEY));
        }
        // Always true, so lastSiteId is written even when it is 0.
        if(String.valueOf(lastSiteId)!=null) {
            editor.putString("last_login_siteId", CryptoUtil.encryptAes(String.valueOf(lastSiteId), ENCRYPTION_KEY));
        }
        if(lastPhoneNumber!=null) {
            editor.putString("last_login_phoneNumber", CryptoUtil.encryptAes(lastPhoneNumber, ENCRYPTION_KEY));
        }
        if(lastType!=null) {
            editor.putString("last_login_type", CryptoUtil.encryptAes(lastType, ENCRYPTION_KEY));
        }
        if(lastImsi!=null) {
            editor.putString("last_login_imsi", CryptoUtil.encryptAes(lastImsi, ENCRYPTION_KEY));
        }
        
        editor.commit();
    }
    
    /** load the last loginInfo from SharePreference */
    public void loadLastPrefs() {
        // On a store below CURRENT_VERSION this loads nothing, and the last* fields keep their
        // values. Calling loadPrefs first migrates the store and already fills last* through the
        // old cipher. After that, this method takes the CryptoUtil branch. So on an old store,
        // loadLastPrefs alone changes nothing, while loadPrefs followed by loadLastPrefs yields
        // both accounts.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
        
        int lastVersion = phoneplusPrefs.getInt("currentVersion", 0);
        if (lastVersion < CURRENT_VERSION) {
            PhonePlusLog.logInfo("LoginInfo:: readLastPreference: lastVersion < " + CURRENT_VERSION);
        } else {
            // Current-format path. An absent key passes "" to decryptAes, and any exception it
            // throws is not caught here.
            this.lastAuthToken = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_authToken", ""), ENCRYPTION_KEY);
            this.lastAuthAccount = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_authAccount", ""), ENCRYPTION_KEY);
            this.lastUserId = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_userId", ""), ENCRYPTION_KEY);
            this.lastAccountType = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_accountType", ""), ENCRYPTION_KEY);
            this.lastSiteId = FormatUtils.parseIntOr(CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_siteId", ""), ENCRYPTION_KEY), 0);
            this.lastPhoneNumber = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_phoneNumber", ""), ENCRYPTION_KEY);
            this.lastType = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_type", ""), ENCRYPTION_KEY);
            this.lastImsi = CryptoUtil.decryptAes(phoneplusPrefs.getString("last_login_imsi", ""), ENCRYPTION_KEY);
        }
        
        // Logs the fixed toString text only.
        PhonePlusLog.logInfo("LoginInfo:: readLastPreference: loginfo = " + this.toString());
    }
    
    /** restore loginInfo from the last loginInfo and save it to SharePreference */
    public void restoreFromLastPrefs() {
        // Copies from the in-memory last* fields, not from storage, so loadLastPrefs (or loadPrefs
        // on an old store) must run first. On a fresh object the last strings are null and are
        // skipped on save, which leaves the stored current values in place, but lastSiteId 0 is
        // still written as siteId 0. The flags are saved from this object's current values.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: writePreference: Can't read the phoneplus.xml!");
            return;
        }
        
        this.authToken = this.lastAuthToken;
        this.authAccount = this.lastAuthAccount;
        this.userId = this.lastUserId;
        this.accountType = this.lastAccountType;
        this.siteId = this.lastSiteId;
        this.phoneNumber = this.lastPhoneNumber;
        this.type = this.lastType;
        this.imsi = this.lastImsi;
        // Rewrites only the login_ keys and currentVersion. The stored last_login_ keys stay
        // unchanged.
        this.saveToPreferences(phoneplusPrefs);
        return;
    }
    /** cache the current jid and save it to SharePreference */
    public static void saveCurrentJid(String cachedJid){
        // Null, empty or all-blank input clears both the cache and the stored jid. Otherwise the
        // cache receives the jid as given, and storage receives it after
        // FormatUtils.stripResourceSuffix, encrypted.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: saveCurrentJid: Can't read the phoneplus.xml!");
            return;
        }
        
        // This editor is obtained before loadPrefs may run. loadPrefs commits through its own
        // editors, and this one later commits only the currentJid change, so the migrated keys are
        // kept.
        Editor editor = phoneplusPrefs.edit();
        if (cachedJid != null && cachedJid.trim().length() > 0) {
            // The cache keeps the unstripped text, so getCurrentJid can return a different string
            // than the one stored.
            AppState.cachedImsi = cachedJid;
            cachedJid = FormatUtils.stripResourceSuffix(cachedJid);
            // If stripping leaves nothing, nothing is stored and the cache keeps the text as
            // given.
            if(!TextUtils.isEmpty(cachedJid)) {
                // Migration must happen before this write. On an old store, loadPrefs decodes
                // currentJid with AesHexCipher, so a CryptoUtil value written first would later be
                // read with the wrong cipher. The new LoginInfo exists only for that migration.
                if (phoneplusPrefs.getInt("currentVersion", 0) < CURRENT_VERSION) {
                    new LoginInfo().loadPrefs();
                }
                PhonePlusLog.logInfo("saveCurrentJid IS NOT SAME JID!");
                editor.putString("currentJid", CryptoUtil.encryptAes(cachedJid, ENCRYPTION_KEY));
                editor.commit();
            }
        } else {
            AppState.cachedImsi = null;
            // Stored as plain "". getCurrentJidFromPrefs skips decrypting an empty value, so it
            // returns "" for this.
            editor.putString("currentJid","");
            editor.commit();
        }
        // Runs on both branches once the preferences file has been opened.
        CursorCloser.refresh(false);
    }
    
    /** get the current jid from SharePreference */
    public static String getCurrentJidFromPrefs(){
        // Reads storage only and ignores the cache. It returns null only when the preferences
        // cannot be opened. It returns "" when no jid is stored or when decryption throws.
        // Otherwise it returns the decrypted text.
        SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                "phoneplus", Context.MODE_PRIVATE);
        if (phoneplusPrefs == null){
            PhonePlusLog.logError(
                    "LoginInfo:: getCurrentJidFromPrefs: Can't read the phoneplus.xml!");
            return null;
        }

        String jid = phoneplusPrefs.getString("currentJid", "");
        int lastVersion = phoneplusPrefs.getInt("currentVersion", 0);
        if (lastVersion < CURRENT_VERSION) {
            PhonePlusLog.logInfo("LoginInfo:: getCurrentJidFromPrefs: lastVersion < " + CURRENT_VERSION);
            
            // On an old store with no jid, "" is returned and no migration happens here.
            if (jid != null && TextUtils.isEmpty(jid) != true) {
                jid = AesHexCipher.decrypt(jid);
                Editor editor = phoneplusPrefs.edit();
                if (!TextUtils.isEmpty(jid)) {
                    // loadPrefs migrates every key, sets currentVersion and itself rewrites
                    // currentJid. The put below stores the same decoded jid again, so the two
                    // writes agree.
                    new LoginInfo().loadPrefs();
                    editor.putString("currentJid", CryptoUtil.encryptAes(jid, ENCRYPTION_KEY));
                    editor.commit();
                }
            }
        } else {
            if (!TextUtils.isEmpty(jid)) {
                    try {
                        // If decryption throws, "" is returned instead of the stored text.
                        jid = CryptoUtil.decryptAes(jid, ENCRYPTION_KEY);
                    } catch (Exception e) {
                        jid = "";
                        PhonePlusLog.logInfo("LoginInfo:: getCurrentJidFromPrefs: exception = " + e.toString());
                    }
            }
        }
      
        return jid;
    }
    
    /** get the current jid from the cache, SharePreference or the XMPP connection */
    public static String getCurrentJid(){
        // A non-empty cache is returned as is, without reading storage. After saveCurrentJid, that
        // cached value is the unstripped jid.
        if(TextUtils.isEmpty(AppState.cachedImsi)){
            SharedPreferences phoneplusPrefs = AppState.appContext.getSharedPreferences(
                    "phoneplus", Context.MODE_PRIVATE);
            if (phoneplusPrefs != null){
                // Uses null as the default rather than "", so an absent key leaves the cache null.
                AppState.cachedImsi = phoneplusPrefs.getString("currentJid", null);
                int lastVersion = phoneplusPrefs.getInt("currentVersion", 0);
                if (lastVersion < CURRENT_VERSION) {
                    PhonePlusLog.logInfo("LoginInfo:: getCurrentJid: lastVersion < " + CURRENT_VERSION);
                    // On an old store, the value is decoded with the old cipher, the whole store
                    // is migrated, and the jid is written back in CryptoUtil form.
                    if(!TextUtils.isEmpty(AppState.cachedImsi)){
                        AppState.cachedImsi = AesHexCipher.decrypt(AppState.cachedImsi);
                        new LoginInfo().loadPrefs();
                        Editor editor = phoneplusPrefs.edit();
                        editor.putString("currentJid", CryptoUtil.encryptAes(AppState.cachedImsi, ENCRYPTION_KEY));
                        editor.commit();
                    }
                } else {
                    if (!TextUtils.isEmpty(AppState.cachedImsi)) {
                            try {
                                // If decryption throws, the cache is cleared, so the XMPP
                                // connection is tried and later calls read again.
                                AppState.cachedImsi = CryptoUtil.decryptAes(AppState.cachedImsi, ENCRYPTION_KEY);
                            } catch (Exception e) {
                                AppState.cachedImsi = null;
                                PhonePlusLog.logInfo("LoginInfo:: getCurrentJid: exception = " + e.toString());
                            }
                    }
                }
            }
            
            // Falls back to the connection's user only when storage gave nothing, the service
            // reports authentication and the adapter exists. That value goes into the cache only,
            // never into preferences.
            if (TextUtils.isEmpty(AppState.cachedImsi)
                    && ReceiveXmppService.isAuthentificated()
                    && ReceiveXmppService.connectionAdapter != null) {
                try {
                    AppState.cachedImsi = ReceiveXmppService.connectionAdapter.getUser();
                } catch (RemoteException e) {
                    PhonePlusLog.logError("getUser remoteException!");
                }
            }
        }
        // The result is null or "" when neither storage nor the connection supplied a jid.
        return AppState.cachedImsi;
    }
    
}
