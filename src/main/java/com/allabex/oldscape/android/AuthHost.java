package com.allabex.oldscape.android;

import android.content.Context;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.payments.Transactions;

import unnamed.AuthResult;

/** What the sign-in listener and the purchase tasks share: context, listener and transactions. */
class AuthHost {
  final Context context;
  final Transactions transactions = new Transactions();
  MobileAuthServiceListener listener;

  AuthHost(Context context) {
    this.context = context;
    this.listener = new AuthListener(this);
  }

  AuthResult toAuthResult(String value, int responseCode, int unused) {
    return new AuthResult(value, responseCode);
  }
}
