/*
 * Shows a screen with a single challenge button. Tapping it starts GameActivity and logs the game
 * name to Firebase Analytics and EventTracker.
 */
package com.bradania.facedance.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bradania.facedance.R;
import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.minigame.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.events.tracking.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class GameArenaFragment extends Fragment implements View.OnClickListener{
    LinearLayout challengeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle){
        View v = inflater.inflate(R.layout.game_arena_fragment, parent, false);
        // Each time the view is created, this records "GameArena" in the shared static
        // Utils.currentVideoId.
        Utils.currentVideoId = "GameArena";
        challengeButton = (LinearLayout ) v.findViewById(R.id.face_challenge_game);
        challengeButton.setOnClickListener(this);

        return  v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the challenge button is registered with this listener; any other view id does
        // nothing.
        switch (id){
            case R.id.face_challenge_game :
                Intent i = new Intent(getActivity(), GameActivity.class);
                startActivity(i);
                logGameName("Face Challenge");
                break;
            default :
                break;
        }
    }
    /**
     * Sends "game_name" under the "game_screen" event to both trackers, calling endEvent right
     * after logEvent.
     */
    public void logGameName(String gameName){
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameName);
        mFirebaseAnalytics.logEvent("game_screen", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("game_name", gameName);
        EventTracker.logEvent("game_screen", params, true);
        EventTracker.endEvent("game_screen");
    }
}
