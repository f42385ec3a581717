/*
 * Two-factor methods with fixed int codes; fromCode scans values() for a match and returns null
 * otherwise, for example for 0 or 8.
 */
package com.evvevik.tfa.model;

public enum AuthMethod
{
  EMAIL(1),  
  SMS(2),  
  PASSCODE(3),  
  PUSH(4),  
  PUSH_VERIFY(5),  
  EMAIL_VERIFY(6),  
  SMS_VERIFY(7);
  
  int code = -1;
  
  private AuthMethod(int code)
  {
    this.code = code;
  }
  
  public final int getCode()
  {
    return code;
  }
  
  public static AuthMethod fromCode(int code)
  {
    for (AuthMethod m : values())
    {
      if (m.code == code)
      {
        return m;
      }
    }
    return null;
  }
}
