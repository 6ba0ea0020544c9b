/*
 * Describes one role event the game reports through YJAPI.submitExtendData, and YLManager can keep
 * the latest one. dataType selects the event from the TYPE_ constants, and the other fields
 * describe the role, server, guild, profession and power. The getters for roleID, roleName,
 * serverID, serverName and gender return "" in place of null. The other String getters can return
 * null.
 */
package com.fenmevel.core;

public class YLUserExtraData {


    /**
     * These run from 1 to 5. setDataType accepts any int, and dataType is 0 until it is set, which
     * matches none of them.
     */
    public final static int TYPE_SELECT_SERVER = 1; // 选择服务器
    public final static int TYPE_CREATE_ROLE = 2; // 创建角色
    public final static int TYPE_ENTER_GAME = 3; // 进入游戏
    public final static int TYPE_LEVEL_UP = 4; // 角色升级
    public final static int TYPE_EXIT_GAME = 5; // 退出游戏

    /**
     * Should hold one of the TYPE_ constants above; the class itself does not check this.
     */
    private int dataType;                   // 1 = 选择服务器，2 = 创建角色，3 = 进入游戏，4 = 角色升级， 5 = 退出游戏

    private String roleID;                  // 角色ID
    private String roleName;                // 角色名称
    private int roleLevel;                  // 角色等级
    private long roleCreateTime;            // 角色创建时间

    private String serverID;                // 服务器ID
    private String serverName;              // 服务器名称

    /**
     * The balance and the guild id, level and leader are kept as strings, so numeric values are
     * passed as text.
     */
    private String moneyNum;                // 玩家余额
    private String guildId;                 // 公会Id
    private String guildName;               // 公会名称
    private String guildLevel;              // 公会等级
    private String guildLeader;             // 公会领导
    private int professionid;                 // 职业ID
    private String profession;              // 职业名称
    private String gender;                  // 性别
    private int professionroleid;             //角色职位id
    private String professionrolename;      //角色职位名称
    /**
     * Power is a long, so values above the int range fit.
     */
    private long power;                    // 角色战力
    /**
     * Explicitly 0, the same as an int field's default.
     */
    private int vip = 0;                    // VIP等级
    private int guildroleid;              //角色公会职位id
    private String guildrolename;           //角色公会职位名称

    public int getDataType() {
        return dataType;
    }

    /**
     * Returns "" when no gender was set.
     */
    public String getGender() {
        return gender != null ? gender : "";
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public long getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Like getRoleName, getServerID and getServerName, this gives "" instead of null, so callers
     * can join the value into a string without a null check.
     */
    public String getRoleID() {
        return roleID != null ? roleID : "";
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName != null ? roleName : "";
    }

    public String getServerID() {
        return serverID != null ? serverID : "";
    }

    public String getServerName() {
        return serverName != null ? serverName : "";
    }

    public int getVip() {
        return vip;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Fields are joined exactly as stored, so unset strings print as null even where their
        // getters would return "".
        return "YJUserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleCreateTime=" + roleCreateTime + ", serverID=" + serverID
                + ", serverName=" + serverName + ", moneyNum=" + moneyNum + ", guildId=" + guildId + ", guildName="
                + guildName + ", guildLevel=" + guildLevel + ", guildLeader=" + guildLeader + ", professionid="
                + professionid + ", profession=" + profession + ", gender=" + gender + ", professionroleid="
                + professionroleid + ", professionrolename=" + professionrolename + ", power=" + power + ", vip=" + vip
                + ", guildroleid=" + guildroleid + ", guildrolename=" + guildrolename + "]";
    }
}
