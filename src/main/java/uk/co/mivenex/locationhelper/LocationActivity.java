/*
 * Activity that only inflates the activity_main layout when it is created, with no state or
 * behavior of its own.
 */
package uk.co.mivenex.locationhelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.mivenex.location.R;

public class LocationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
