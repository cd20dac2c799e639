/*
 * Walks through account creation and sign-in on the welcome screens. The language is set to
 * English before every test so the English labels match. Registration either signs in and moves on
 * to linking Steam, or, when the backend requires email verification, returns to sign-in with the
 * address filled in and a prompt to check email. Other tests cover the form's password rules,
 * sign-in, a wrong password that leaves no token stored, and the reset-link request.
 */
package com.ixlefen.yourgamesstats.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixlefen.yourgamesstats.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OnboardingTest : AppTest() {
    @Before fun english() {
        // Stored before launch, so the first screen already renders in English.
        runBlocking { store.saveLanguage("en") }
    }

    private fun openRegister() {
        launch()
        click("Create an account")
        waitForText("Create your account")
    }

    @Test fun registerSignedInGoesToConnect() {
        openRegister()
        type("Email", "new@example.com")
        type("Password", "password1")
        type("Repeat password", "password1")
        click("Sign up")
        waitForText("Link your Steam")
        // Registration must also store a nonblank token, not just move to the next screen.
        assertTrue(runBlocking { store.snapshot().token }!!.isNotBlank())
    }

    @Test fun registerThatNeedsVerificationGoesToLoginWithTheEmail() {
        // With verification required, registration leads back to sign-in instead of to the link
        // step.
        backend.requireEmailVerification = true
        openRegister()
        type("Email", "verify@example.com")
        type("Password", "password1")
        type("Repeat password", "password1")
        click("Sign up")
        waitForText("Welcome back")
        waitForText("verify@example.com")
        waitForText("Check your email")
    }

    @Test fun registerFormRefusesShortAndMismatchedPasswords() {
        openRegister()
        type("Email", "a@example.com")
        // A short password shows the length hint. After that, a mismatched repeat also keeps Sign
        // up disabled.
        type("Password", "short")
        waitForText("At least 8 characters")
        compose.onAllNodes(hasText("Sign up"))[0].assertIsNotEnabled()
        type("Password", "enough1")
        type("Repeat password", "different")
        waitForText("Passwords don't match")
        compose.onAllNodes(hasText("Sign up"))[0].assertIsNotEnabled()
    }

    @Test fun signInReachesHome() {
        // The account is created through the API and set to English on the server, whose settings
        // the app pulls after sign-in.
        val token = call("POST", "auth/register", """{"email":"ada@example.com","password":"password1"}""").getString("accessToken")
        call("POST", "user/settings", """{"language":"en"}""", token)
        launch()
        click("Sign in")
        // With the fields still empty, the first Sign in node must not be enabled.
        compose.onAllNodes(hasText("Sign in"))[0].assertIsNotEnabled()
        type("Email", "ada@example.com")
        type("Password", "password1")
        click("Sign in")
        // No Steam profile yet: the tabs send the account on to link one.
        waitForText("Link your Steam")
    }

    @Test fun wrongPasswordShowsTheError() {
        call("POST", "auth/register", """{"email":"ada@example.com","password":"password1"}""")
        launch()
        click("Sign in")
        type("Email", "ada@example.com")
        type("Password", "nope-nope")
        click("Sign in")
        waitForText("Wrong email or password.")
        // A failed sign-in stores no token.
        assertEquals(null, runBlocking { store.snapshot().token })
    }

    @Test fun forgotPasswordSendsTheResetAndSaysSo() {
        launch()
        click("Sign in")
        type("Email", "ada@example.com")
        click("Forgot password?")
        waitForText("Reset your password")
        click("Send the link")
        // Only the start of the confirmation is matched.
        waitForText("If the address is registered", substring = true)
    }
}
