/*
 * Runs Google sign-in through Jetpack Credential Manager from a screen whose one button starts the
 * flow. signInWithGoogle builds a Sign in with Google option from the web client ID, wraps it in a
 * credential request and passes it to fetchGoogleCredentials. That method calls getCredentialAsync
 * with a single-thread executor. The callback logs the outcome and hands a result to
 * handleCredentialResponse and any error to handleCredentialError.
 */
package com.jalrarel.stockdividendtracker;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Samples extends AppCompatActivity  {

    private static final String TAG = "GoogleSignIn";

    private CredentialManager credentialManager;
    private FirebaseAuth firebaseAuth;
    private Executor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample);

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();
        credentialManager = CredentialManager.create(this);
        // Credential callbacks run on this background thread, not the main thread, so code in them
        // must not touch views directly.
        executor = Executors.newSingleThreadExecutor();

        findViewById(R.id.sign_in_button).setOnClickListener(view -> signInWithGoogle());

    }

    private void signInWithGoogle() {
        GetSignInWithGoogleOption googleOption = createGoogleSignInOption();
        GetCredentialRequest credentialRequest = createCredentialRequest(googleOption);
        fetchGoogleCredentials(credentialRequest);
    }

    private GetSignInWithGoogleOption createGoogleSignInOption() {
        // The web client ID from resources is the server client ID that the returned Google ID
        // token is issued for.
        return new GetSignInWithGoogleOption.Builder(getString(R.string.default_web_client_id))
                .build();
    }

    private GetCredentialRequest createCredentialRequest(GetSignInWithGoogleOption googleOption) {
        return new GetCredentialRequest.Builder()
                .addCredentialOption(googleOption)
                .build();
    }

    private void fetchGoogleCredentials(GetCredentialRequest request) {
        // The signal is created fresh and kept nowhere, so nothing else can cancel this request.
        CancellationSignal cancellationSignal = new CancellationSignal();

        // The activity is passed as the context so the system can show its sign-in UI over this
        // screen.
        credentialManager.getCredentialAsync(
                this,
                request,
                cancellationSignal,
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        Log.d(TAG, "Credential successfully retrieved: " + response.getCredential());
                        handleCredentialResponse(response);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // A user cancel comes in as an error subtype and only changes the log
                        // message; both paths then call handleCredentialError.
                        if (e instanceof GetCredentialCancellationException) {
                            Log.e(TAG, "User canceled the sign-in flow.", e);
                        } else {
                            Log.e(TAG, "Error retrieving credentials: " + e.getMessage(), e);
                        }
                        handleCredentialError(e);
                    }
                }
        );
    }

    private void handleCredentialResponse(GetCredentialResponse response) {
        // Only the credential type is logged; the data holds the ID token
        Log.i("Morvan", "Credential Data: " + response.getCredential().getType());

    }

    private void handleCredentialError(GetCredentialException e) {
        // String.valueOf turns a null message into the text "null", so Log.i always gets a
        // non-null string.
        Log.i("Morvan", String.valueOf(e.getMessage()));
    }

}
