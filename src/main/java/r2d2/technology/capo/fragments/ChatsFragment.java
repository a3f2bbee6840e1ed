/*
 * Shows the chat list layout and opens ChatActivity when any of its five chat cards is tapped. The
 * cards are looked up by id each time onCreateView inflates the view. Each one gets a click
 * listener that starts ChatActivity with no extras, so every card opens the same screen.
 */
package r2d2.technology.capo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.ChatActivity;

public class ChatsFragment extends Fragment {

    /**
     * param1 and param2 are not stored; the fragment gets an empty arguments Bundle.
     */
    public static ChatsFragment newInstance(String param1, String param2) {
        ChatsFragment fragment = new ChatsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ChatsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These fields hold the cards from the most recent onCreateView.
     */
    CardView chat1, chat2, chat3, chat4, chat5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chat1 = view.findViewById(R.id.chat1);
        chat2 = view.findViewById(R.id.chat2);
        chat3 = view.findViewById(R.id.chat3);
        chat4 = view.findViewById(R.id.chat4);
        chat5 = view.findViewById(R.id.chat5);

        // chat1 starts the activity through the fragment, while the other cards go through
        // getActivity(); both launch ChatActivity the same way.
        chat1.setOnClickListener(v -> startActivity(new Intent(getActivity(), ChatActivity.class)));

        chat2.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            getActivity().startActivity(intent);
        });
        chat3.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            getActivity().startActivity(intent);
        });
        chat4.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            getActivity().startActivity(intent);
        });
        chat5.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            getActivity().startActivity(intent);
        });

        return view;
    }

}
