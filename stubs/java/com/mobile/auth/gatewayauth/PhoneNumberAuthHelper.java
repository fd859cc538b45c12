// Stand-in for the one-key phone sign-in SDK (a service that can't be had here): a type only,
// nothing calls it.
package com.mobile.auth.gatewayauth;

public class PhoneNumberAuthHelper {
}
