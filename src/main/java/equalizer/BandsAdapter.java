package equalizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylerex.skradio.R;
import com.cylerex.skradio.activities.EqualizerActivity;
import com.google.android.material.slider.Slider;

import java.util.List;

/** The equalizer's band rows: centre frequency and a level slider; a user's move goes to onBandChanged. */
public final class BandsAdapter extends ArrayAdapter<Band> {
    private final EqualizerActivity activity;
    private final int layoutId;

    public BandsAdapter(EqualizerActivity activity, List<Band> bands, int layoutId) {
        super(activity, layoutId, bands);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflating a new one.
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        Band band = getItem(position);
        TextView frequency = row.findViewById(R.id.title);
        // Integer division by 1000, e.g. 60000 shows as 60.
        frequency.setText(activity.getString(R.string.band_frequency, band.getCenterFreq() / 1000));
        Slider slider = row.findViewById(R.id.slider);
        // A recycled slider still holds the previous band's listener. Clearing it sends moves only
        // to this row's band.
        slider.clearOnChangeListeners();
        slider.setValueFrom(band.getMinLevel());
        slider.setValueTo(band.getMaxLevel());
        // The value is set after the range, so it is checked against this band's bounds.
        slider.setValue(band.getLevel());
        slider.addOnChangeListener((view, value, fromUser) -> {
            // Only user moves are reported, not the setValue above.
            if (fromUser) {
                // The cast drops the fraction, e.g. -150.7 becomes -150.
                activity.onBandChanged(band, (short) value);
            }
        });
        return row;
    }
}
