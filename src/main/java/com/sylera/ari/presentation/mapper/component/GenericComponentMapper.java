/*
 * Turns a server GenericComponent into the matching GenericItemUiModel, chosen by the component's
 * runtime subtype in a fixed order of checks. Text fields are copied across unchanged, while
 * server enums for badge colour, trend and badge status map one-to-one onto their UI enums.
 * Optional parts stay optional: no badge text or no trend means no badge or trend, but a missing
 * badge colour falls back to blue.
 */
package com.sylera.ari.presentation.mapper.component;

import androidx.core.view.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.sylera.ari.servermessage.BadgeColor;
import com.sylera.ari.servermessage.BadgeStatus;
import com.sylera.ari.servermessage.GenericComponent;
import com.sylera.ari.servermessage.Trend;
import com.sylera.ari.ui.model.component.generic.BadgeColorUiModel;
import com.sylera.ari.ui.model.component.generic.BadgeStatusUiModel;
import com.sylera.ari.ui.model.component.generic.BadgeUiModel;
import com.sylera.ari.ui.model.component.generic.GenericItemUiModel;
import com.sylera.ari.ui.model.component.generic.TrendUiModel;

public final class GenericComponentMapper {

    /**
     * Static and without state, so callers need no instance; it returns null instead of a model
     * whenever a branch reaches its default.
     */
    public static GenericItemUiModel map(GenericComponent component) {
        if (component instanceof GenericComponent.ListItem) {
            String title = ((GenericComponent.ListItem) component).title;
            String subtitle = ((GenericComponent.ListItem) component).subtitle;
            String badgeText = ((GenericComponent.ListItem) component).badge;
            BadgeColor badgeColorForServer = ((GenericComponent.ListItem) component).badgeColor;

            BadgeUiModel badge = null;
            // The badge depends on its text alone: a colour sent without text is dropped, and the
            // item gets no badge.
            if (badgeText != null) {
                BadgeColorUiModel badgeColor;
                // An absent colour defaults to blue, so the text "New" with no colour becomes a
                // blue "New" badge.
                if (badgeColorForServer == null) {
                    badgeColor = BadgeColorUiModel.Blue;
                } else {
                    switch (badgeColorForServer) {
                        case Blue: badgeColor = BadgeColorUiModel.Blue; break;
                        case Green: badgeColor = BadgeColorUiModel.Green; break;
                        case Red: badgeColor = BadgeColorUiModel.Red; break;
                        case Gray: badgeColor = BadgeColorUiModel.Gray; break;
                        // This is reached only by a colour constant not listed above, and then the
                        // whole item, not just the badge, maps to null.
                        default:
                            DifferentialMotionFlingController$$ExternalSyntheticLambda0.m$1();
                            return null;
                    }
                }
                badge = new BadgeUiModel(badgeText, badgeColor);
            }

            // The title and subtitle are passed through as given, and the badge stays null when no
            // text was sent.
            return new GenericItemUiModel.ListItem(title, subtitle, badge);
        } else if (component instanceof GenericComponent.TextItem) {
            String label = ((GenericComponent.TextItem) component).label;
            String value = ((GenericComponent.TextItem) component).value;
            return new GenericItemUiModel.TextItem(label, value);
        } else if (component instanceof GenericComponent.Metric) {
            String label = ((GenericComponent.Metric) component).label;
            String value = ((GenericComponent.Metric) component).value;
            Trend trendFromServer = ((GenericComponent.Metric) component).trend;

            TrendUiModel trend = null;
            // Trend is optional: a metric sent without one keeps a null trend rather than getting
            // a default.
            if (trendFromServer != null) {
                switch (trendFromServer) {
                    case Up: trend = TrendUiModel.Up; break;
                    case Down: trend = TrendUiModel.Down; break;
                    case Flat: trend = TrendUiModel.Flat; break;
                    default:
                        DifferentialMotionFlingController$$ExternalSyntheticLambda0.m$1();
                        return null;
                }
            }

            return new GenericItemUiModel.Metric(label, value, trend);
        } else if (component instanceof GenericComponent.StatusBadge) {
            String label = ((GenericComponent.StatusBadge) component).label;
            BadgeStatus statusFromServer = ((GenericComponent.StatusBadge) component).status;
            BadgeStatusUiModel status;

            // Unlike colour and trend, status has no null check, so a null status throws
            // NullPointerException from the enum switch.
            switch (statusFromServer) {
                case Success: status = BadgeStatusUiModel.Success; break;
                case Warning: status = BadgeStatusUiModel.Warning; break;
                case Error: status = BadgeStatusUiModel.Error; break;
                case Info: status = BadgeStatusUiModel.Info; break;
                case Neutral: status = BadgeStatusUiModel.Neutral; break;
                default:
                    DifferentialMotionFlingController$$ExternalSyntheticLambda0.m$1();
                    return null;
            }

            return new GenericItemUiModel.StatusBadge(label, status);
        } else if (component instanceof GenericComponent.ImageItem) {
            String url = ((GenericComponent.ImageItem) component).url;
            String caption = ((GenericComponent.ImageItem) component).caption;
            return new GenericItemUiModel.ImageItem(url, caption);
        } else if (component.equals(GenericComponent.Unknown.INSTANCE)) {
            return GenericItemUiModel.Unknown.INSTANCE;
        } else {
            DifferentialMotionFlingController$$ExternalSyntheticLambda0.m$1();
            return null;
        }
    }

}
