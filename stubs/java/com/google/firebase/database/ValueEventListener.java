// Stand-in for the Firebase Realtime Database listener interface: not the real client; used with
// the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
