/*
 * Declares a marker annotation that tags String values holding an authorization error code.
 */
package com.meltarix.portal.commands.login.authcodegrant

annotation class AuthCodeGrandError
