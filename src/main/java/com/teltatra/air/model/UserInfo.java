/*
 * Holds a user's profile: login and registration times, login IP, sex, age, name, phone,
 * description, ID, address and district. Only portrait, nickname, address and district have
 * setters. The class is Serializable, so District must stay Serializable too.
 */
package com.teltatra.air.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 2501913701785453697L;
    long loginTime = 1522242818;// 登录时间
    long regTime = 1522242818;// 注册时间
    String loginIP = "";//登录IP地址
    int sex = 52570;// 性别
    /**
     * Unlike the other strings it has no default, so it starts null and toString prints "null".
     */
    String portraitID;//头像
    String nickName = "";//昵称
    int age = 83743;// 年龄
    String name = "";//姓名
    String phone = "";//手机号
    String descr = "";//自我介绍
    long id = 78708;// 用户ID
    String addrDetail = "";//用户常驻地地址
    /**
     * Has no default, so getDistrict returns null until setDistrict is called.
     */
    District district;

    public District getDistrict() {
        return district;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public int getSex() {
        return sex;
    }

    public String getPortraitID() {
        return portraitID;
    }

    public String getNickName() {

        // Uses TextUtils.isEmpty, so a null or empty nickName falls back to name; for example,
        // nickName "" with name "abc" returns "abc".
        return TextUtils.isEmpty(nickName) ? name : nickName;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescr() {
        return descr;
    }

    public long getId() {
        return id;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setPortraitID(String portraitID) {
        this.portraitID = portraitID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setDistrict(District district) {
        this.district = district;
    }


    @Override
    public String toString() {
        // Prints the stored nickName rather than the getNickName fallback, and omits district.
        return "UserInfo{" +
                "loginTime=" + loginTime +
                ", regTime=" + regTime +
                ", loginIP='" + loginIP + '\'' +
                ", sex=" + sex +
                ", portraitID='" + portraitID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", descr='" + descr + '\'' +
                ", id=" + id +
                ", addrDetail='" + addrDetail + '\'' +
                '}';
    }
}
