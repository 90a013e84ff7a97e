/*
 * Turns an AriErrorState into the ErrorState shown on the error screen. The reason picks a
 * drawable and a title string, and the remaining seconds go into a second text as a format
 * argument.
 */
package com.sylera.ari.presentation.mapper;

import com.sylera.ari.ErrorState;
import com.sylera.ari.R;
import com.sylera.ari.presentation.AriErrorState;

public final class ErrorStateMapper {

    /**
     * The error screen of an error: its picture and title by reason, and the seconds left until
     * Ari minimises.
     */
    public ErrorState map(AriErrorState error) {
        int image;
        int title;
        switch (error.getReason()) {
            // WifiOff and NoInternet share the no-wifi picture and differ only in their title.
            case WifiOff:
                image = R.drawable.ic_error_no_wifi;
                title = R.string.error_no_wifi;
                break;
            case NoInternet:
                image = R.drawable.ic_error_no_wifi;
                title = R.string.error_no_internet;
                break;
            case DeviceNotSetUp:
                image = R.drawable.ic_error_not_set_up;
                title = R.string.error_not_set_up;
                break;
            // ServerError lands here, as does any other reason, and gets the server picture and
            // title.
            default:
                image = R.drawable.ic_error_server;
                title = R.string.error_server;
                break;
        }
        // For example, NoInternet with 5 seconds left gives the no-wifi picture, the no-internet
        // title, and the closing-in text filled with 5.
        return new ErrorState(image, new ErrorState.ErrorText(title), new ErrorState.ErrorText(R.string.error_closing_in, error.getRemainingSeconds()));
    }
}
