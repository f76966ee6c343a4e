/*
 * Event that carries the User from a successful registration in a public, mutable field.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import com.meituan.epassport.modules.login.model.User;

public class RegisterSuccessEvent {
  public User user;

  public RegisterSuccessEvent(User user) {
    this.user = user;
  }
}
