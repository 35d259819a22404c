/*
 * Result codes are kept as six-digit strings, so leading zeros survive. Compare them with equals,
 * as NoticeHttpPublish does with Success, since == would compare references.
 */
package com.lannolor.net.result;

public class BaseCode {
    public final static String Success = "000001";
    public final static String Other_Error = "000002";
    public final static String Token_Invalid = "000003";
    public final static String Sign_Invalid = "000004";
    public final static String No_Source = "000005";
    public final static String Already_has_soruce = "000006";
    public final static String Parameter_Invalid = "000007";
    public final static String Illegal_operation = "000008";
    public final static String Not_sufficient_funds = "000009";
    public final static String Over_watch_max_bind_count = "000010";
    public final static String Over_mobile_max_bind_count = "000011";
    public final static String Over_contact_max_bind_count = "000012";
    public final static String ReLogin_Request = "000013";
    public final static String No_operator = "000014";
    public final static String Already_is_friend = "000015";
    public final static String Rsa_key_overdue = "000016";

    /**
     * Codes from 004400 on lie outside the 0000xx range: a server inner error, an empty result,
     * and three codes for network, parse and timeout failures.
     */
    public final static String Server_Inner_Error = "004400";

    public final static String Empty_Result = "010000";

    public final static String NetWork_Error = "011000";
    public final static String Parse_Error = "011100";
    public final static String TIME_OUT = "011110";
}
