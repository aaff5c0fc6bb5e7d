/*
 * Holds one user's profile and status flags as a plain mutable object: identity fields, an access
 * token, three amount fields and several boolean flags. Getters return fields unchanged and
 * setters overwrite them. Booleans start false, numbers 0 and references null.
 */
package com.renmeza.newrongzizulin.model;

public class User {

    private String phonenumber;
    private int id;
    /**
     * mobile and phonenumber are separate fields; setting one leaves the other unchanged.
     */
    private String mobile;
    private String name;
    /**
     * amount is double, rest_amount is int and sys_apply_amount is String, so combining them needs
     * explicit conversion, and parsing non-numeric text in sys_apply_amount throws
     * NumberFormatException.
     */
    private double amount;
    private int pending;
    private boolean is_can;

    private boolean is_check;
    private boolean is_pass;


    /**
     * Capitalised field name; its accessors are getAccess_token and setAccess_token.
     */
    private String Access_token;

    private boolean is_can_line;

    private String avatar;

    private int rest_amount;

    private String sys_apply_amount;

    public String getSys_apply_amount() {
        return sys_apply_amount;
    }

    public void setSys_apply_amount(String sys_apply_amount) {
        this.sys_apply_amount = sys_apply_amount;
    }

    /**
     * isIs_check() and is_check() both return is_check, and isIs_pass() and is_pass() both return
     * is_pass, so either name gives the same value.
     */
    public boolean isIs_check() {
        return is_check;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public int getRest_amount() {
        return rest_amount;
    }

    public void setRest_amount(int rest_amount) {
        this.rest_amount = rest_amount;
    }

    public boolean isIs_can_line() {
        return is_can_line;
    }

    public void setIs_can_line(boolean is_can_line) {
        this.is_can_line = is_can_line;
    }

    public boolean isIs_can() {
        return is_can;
    }

    /**
     * not_pass is declared further down, which Java allows; it is independent of is_pass, so
     * setting one never changes the other.
     */
    public boolean isNot_pass() {
        return not_pass;
    }

    public void setNot_pass(boolean not_pass) {
        this.not_pass = not_pass;
    }

    private boolean not_pass;

    public void setIs_can(boolean is_can) {
        this.is_can = is_can;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }

    public String getAccess_token() {
        return Access_token;
    }

    public void setAccess_token(String Access_token) {
        this.Access_token = Access_token;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
