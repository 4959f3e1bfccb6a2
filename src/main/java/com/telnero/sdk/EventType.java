/*
 * Names the login, registration, role and session events, from game start through logout.
 */
package com.telnero.sdk;

public enum EventType
{
    StartGame, AutoLogin, NormalLogin, QQ_LOGIN, WEIBO_LOGIN, PhoneLogin, EmailLogin, GuestLogin, NormalRegister, EmailRegister, 
    PhoneRegister, GuestRegister, BindAccount, CreatRole, EnterGame, Logout;

}
