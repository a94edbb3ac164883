/*
 * Shows a welcome screen with yes and no buttons and passes each press to the host activity, which
 * must implement YesNoPressedListener; the toolbar title is set each time the fragment starts.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;
import beldanix.shsm.util.UIutils;

public class WelcomeFragment extends Fragment {

  @BindView(R.id.yes_button)
  Button yes;
  @BindView(R.id.no_button)
  Button no;

  private YesNoPressedListener yesNoPressedListener;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Casting the host throws ClassCastException if the activity does not implement the listener,
    // and the cast is repeated on every view creation.
    yesNoPressedListener = (YesNoPressedListener) getActivity();

    View v = inflater.inflate(R.layout.fragment_welcome, container, false);
    // Binding must come before the listeners below, since yes and no are null until then.
    ButterKnife.bind(this, v);

    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        yesNoPressedListener.yes();
      }
    });

    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        yesNoPressedListener.no();
      }
    });
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_welcom));

  }

  public interface YesNoPressedListener {
    void yes();

    void no();
  }
}
