/*
 * Handles clicks in the reminder editor's period dialogs, in two modes picked by kind. For the
 * custom value dialog it routes the entered period to the presenter setter that matches the
 * dialog's tag, through a ReminderEditFunctions consumer. For the period choice dialog it either
 * applies the tapped preset or, for an index past the presets, seeds the presenter's custom value
 * and unit from the current reminder and fires the matching custom click event. Both modes dismiss
 * the dialog afterwards.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import android.content.DialogInterface;

import pl.taltaza.android.arch.dagger.BaseDialogFragment;

public final class PeriodDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final BaseDialogFragment dialog;
    // 0: custom value input dialog, otherwise: period choice dialog.
    public final int kind;

    public PeriodDialogClickListener(BaseDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // kind is fixed at construction: 0 means the held dialog is a ValueInputDialogFragment,
        // any other value a PeriodChoiceDialogFragment.
        switch (kind) {
            case 0:
                ReminderEditFragment.ValueInputDialogFragment.Companion companion = ReminderEditFragment.ValueInputDialogFragment.Companion;
                // For kind 0 the held dialog must be a ValueInputDialogFragment, or this cast
                // throws ClassCastException.
                ReminderEditFragment.ValueInputDialogFragment valueDialog = (ReminderEditFragment.ValueInputDialogFragment)this.dialog;
                String dialogTag = valueDialog.getTag();
                if (dialogTag != null) {
                    // The hash comparison only narrows the candidates; equals confirms the tag, so
                    // a different string whose hash happens to collide does nothing.
                    int hashCode = dialogTag.hashCode();
                    if (hashCode != -135677753) {
                        if (hashCode != -6272556) {
                            if (hashCode == 1809002007 && dialogTag.equals("REPEAT_CUSTOM_PERIOD_DIALOG_TAG")) {
                                ReminderEditPresenter presenter = valueDialog.getReminderEditPresenter();
                                // The consumer's kind picks the setter: 3 feeds
                                // setRepeatPeriodValue, 4 setVehicleNotificationPeriodValue and 5
                                // setNotificationPeriodValue, each with the amount and unit of a
                                // PeriodSelection.
                                presenter.observeCustomPeriod(new ReminderEditFunctions(presenter, 3));
                            }
                        } else if (dialogTag.equals("VEHICLE_NOTIFICATION_CUSTOM_PERIOD_DIALOG_TAG")) {
                            ReminderEditPresenter presenter = valueDialog.getReminderEditPresenter();
                            presenter.observeCustomPeriod(new ReminderEditFunctions(presenter, 4));
                        }
                    } else if (dialogTag.equals("NOTIFICATION_CUSTOM_PERIOD_DIALOG_TAG")) {
                        ReminderEditPresenter presenter = valueDialog.getReminderEditPresenter();
                        presenter.observeCustomPeriod(new ReminderEditFunctions(presenter, 5));
                    }
                }

                // Reached for every tag, null or unknown ones included, so the dialog closes even
                // when nothing was sent to the presenter.
                valueDialog.dismiss();
                return;

            default:
                ReminderEditFragment.PeriodChoiceDialogFragment periodDialog = (ReminderEditFragment.PeriodChoiceDialogFragment)this.dialog;
                // Indexes up to options.size() - 1 pick a preset and any higher index means the
                // custom entry; with three options, which 0 to 2 apply a preset and which 3 goes
                // to custom input.
                if(which < periodDialog.getData().options.size()) {
                    ReminderEditPresenter.PeriodOption option = (ReminderEditPresenter.PeriodOption) periodDialog.getData().options.get(which);
                    String tag = periodDialog.getTag();
                    if (tag != null) {
                        int hashCode = tag.hashCode();
                        if (hashCode != -623615360) {
                            if (hashCode != 75599597) {
                                if (hashCode == 1205760925 && tag.equals("REPEAT_PERIOD_DIALOG_TAG")) {
                                    // The preset's value and unit go straight to the presenter
                                    // setter for this dialog's tag.
                                    periodDialog.getReminderEditPresenter().setRepeatPeriodValue(option.value, option.unit);
                                }
                            } else if (tag.equals("NOTIFICATION_PERIOD_DIALOG_TAG")) {
                                periodDialog.getReminderEditPresenter().setNotificationPeriodValue(option.value, option.unit);
                            }
                        } else if (tag.equals("VEHICLE_NOTIFICATION_PERIOD_DIALOG_TAG")) {
                            periodDialog.getReminderEditPresenter().setVehicleNotificationPeriodValue(option.value, option.unit);
                        }
                    }
                } else{
                    // Beyond the preset options: publish the current period and trigger the custom input.
                    String tag = periodDialog.getTag();
                    if (tag != null) {
                        int hashCode = tag.hashCode();
                        if (hashCode != -623615360) {
                            if (hashCode != 75599597) {
                                if (hashCode == 1205760925 && tag.equals("REPEAT_PERIOD_DIALOG_TAG")) {
                                    ReminderEditPresenter presenter = periodDialog.getReminderEditPresenter();
                                    // getState must return a VehicleSelectionHandler
                                    // with a reminder set, or the cast or the field access fails.
                                    Integer repeatPeriod = presenter.getState().reminder.getRepeatPeriod();
                                    // The current period and its unit are emitted before the click
                                    // event, so both precede it on the presenter's streams.
                                    presenter.getCustomPeriodValue().onNext(repeatPeriod);
                                    String unit = presenter.getState().reminder.getRepeatPeriodUnit();
                                    presenter.getCustomPeriodUnit().onNext(unit);
                                    Object trigger = new Object();
                                    presenter.getRepeatPeriodCustomClickEvent().onNext(trigger);
                                }
                            } else if (tag.equals("NOTIFICATION_PERIOD_DIALOG_TAG")) {
                                ReminderEditPresenter presenter = periodDialog.getReminderEditPresenter();
                                // Same sequence as the repeat branch, using the reminder's
                                // notification period and unit and the notification click event.
                                Integer notificationPeriod = presenter.getState().reminder.getNotificationPeriod();
                                presenter.getCustomPeriodValue().onNext(notificationPeriod);
                                String notificationPeriodUnit = presenter.getState().reminder.getNotificationPeriodUnit();
                                presenter.getCustomPeriodUnit().onNext(notificationPeriodUnit);
                                Object trigger = new Object();
                                presenter.getNotificationPeriodCustomClickEvent().onNext(trigger);
                            }
                        } else if (tag.equals("VEHICLE_NOTIFICATION_PERIOD_DIALOG_TAG")) {
                            ReminderEditPresenter presenter = periodDialog.getReminderEditPresenter();
                            // Same sequence again for the vehicle notification period.
                            Integer vehicleNotificationPeriod = presenter.getState().reminder.getVehicleNotificationPeriod();
                            presenter.getCustomPeriodValue().onNext(vehicleNotificationPeriod);
                            String vehicleNotificationPeriodUnit = presenter.getState().reminder.getVehicleNotificationPeriodUnit();
                            presenter.getCustomPeriodUnit().onNext(vehicleNotificationPeriodUnit);
                            Object trigger = new Object();
                            presenter.getVehicleNotificationPeriodCustomClickEvent().onNext(trigger);
                        }
                    }
                }

                // The preset and custom paths both end here, so the choice dialog closes whichever
                // index was tapped.
                periodDialog.dismiss();
                return;
        }
    }
}
