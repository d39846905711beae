/*
 * Maps one input object to one output according to a kind number fixed at construction, so each
 * instance acts as a single typed lambda behind the untyped Function1 interface. Twelve kinds take
 * a parent ViewGroup, inflate an item layout, check that the required child views exist and wrap
 * them in a binding and a view holder. The other kinds test or transform a Context, Throwable,
 * Boolean, Tag, Long, Pair, DeviceConnectionState, HttpResponseBody or BindingRaw. invoke reads
 * only kind and its argument and keeps no state between calls, so one instance can be called any
 * number of times, but the caller must pass the type the chosen kind casts to or the cast throws.
 */
package app.fuel

import trip.edit.ui.BindingRaw
import app.binding.CardFormBinding
import app.binding.ConstraintQuadBinding
import app.binding.ImageInputBinding
import app.binding.SearchFieldBinding
import app.bluetooth2.reader.ConnectionState
import app.bluetooth2.reader.DeviceConnectionState
import app.fragments.FragmentBinding
import app.net.HttpResponseBody
import app.overview.ActionItemViewHolder
import app.overview.ImageItemViewHolder
import app.overview.TripDataRegionViewHolder
import app.rx.Results
import app.support.ContextHelper
import app.task2.FiveViewBinding
import app.ui.ComponentInjectingHolder
import app.ui.items.BatteryOptimizationViewHolder
import app.ui.items.InstructionViewHolder
import app.ui.items.LocationFieldViewHolder
import app.ui.items.LocationSearchViewHolder
import app.ui.items.LocationStatusViewHolder
import app.ui.items.LocationViewHolder
import app.ui.items.ReminderSpinnerViewHolder
import app.ui.items.TintedTextViewHolder
import app.ui.items.TripTagListLauncher
import app.ui2.location.LocationSnapshot
import app.views.FourViewBinding
import app.widgets.ButtonGroupBinding
import android.content.Context
import android.net.NetworkInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.work.ListenableWorker
import com.google.android.material.textfield.TextInputLayout
import java.util.Objects
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
import pl.taltaza.motolog.common.model.tag.Tag

/**
 * Each kind value selects one branch of invoke. Values 0 to 28 have their own branches, and every
 * other value, negatives included, falls into the final Pair branch. Because both the parameter
 * and the result are Any, a wrong argument type is not caught where the function is called; it
 * only shows up at run time as a cast failure inside invoke.
 */
class ViewBindingCreator(
    val kind: Int,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * The return type is Any, not Any?, so every branch yields a non-null value: Boolean and Long
     * results are boxed and the Unit branches return the Unit object. A null p1 fails the first
     * cast in every branch, since each one casts to a non-null type.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        // Kind 0 only adapts a Context by handing it to ContextHelper.from, and whatever that
        // returns is the result.
        0 -> ContextHelper.from(p1 as Context)
        1 -> {
            // The parent supplies only the context and the layout parameters. Inflating with
            // attachToRoot false builds the row with p's LayoutParams but does not add it to p, so
            // the caller decides when the row is attached.
            val p = p1 as android.view.ViewGroup
            val v = android.view.LayoutInflater.from(p.context)
                .inflate(app.fuel.R.layout.item_file_content_region, p, false)
            // Here the root is cast to ConstraintLayout before any child is looked up, so a layout
            // with a different root type throws ClassCastException before the missing-view checks
            // run. Kinds 2 and 3 cast the root only after all their children are found.
            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
            // findChildViewById returns null rather than throwing when the ID is absent below the
            // root. Each required view is therefore checked in turn, and the first missing one
            // stops inflation.
            val ivFile = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.fuel.R.id.ivFile)
            if (ivFile == null) {
                val missingResourceName =
                    v.getResources().getResourceName(app.fuel.R.id.ivFile)
                // The message carries the full resource name from getResourceName, in the form
                // package:type/entry. A layout that drops a view therefore names that view in the
                // crash instead of a bare integer ID, and every inflating branch below follows the
                // same pattern.
                throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
            } else {
                val etUrl = ViewBindings.findChildViewById<android.widget.EditText?>(v, app.fuel.R.id.etUrl)
                if (etUrl == null) {
                    val missingResourceName =
                        v.getResources().getResourceName(app.fuel.R.id.etUrl)
                    throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                } else {
                    val inputLayout = ViewBindings.findChildViewById<TextInputLayout?>(v, app.fuel.R.id.inputLayout)
                    if (inputLayout == null) {
                        val missingResourceName =
                            v.getResources().getResourceName(app.fuel.R.id.inputLayout)
                        throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                    } else {
                        // rootView fills both of the first two FiveViewBinding arguments in this
                        // branch, while kind 2 passes the root followed by ivFile. The trailing
                        // integer is passed through unchanged.
                        TripDataRegionViewHolder(FiveViewBinding(rootView, rootView, ivFile, etUrl, inputLayout, 21))
                    }
                }
            }
        }
        // Kind 2 needs four children, checked in the order ivFile, etUrl, label, inputLayout. When
        // more than one is missing, the exception names the first of them in that order.
        2 -> {
            val p = p1  as android.view.ViewGroup
            val v = android.view.LayoutInflater.from(p.context)
                .inflate(app.fuel.R.layout.item_file_content_image, p, false)
            val ivFile = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.fuel.R.id.ivFile)
            if (ivFile == null) {
                val missingResourceName =
                    v.getResources().getResourceName(app.fuel.R.id.ivFile)
                throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
            } else {
                val etUrl = ViewBindings.findChildViewById<android.widget.EditText?>(v, app.fuel.R.id.etUrl)
                if (etUrl == null) {
                    val missingResourceName =
                        v.getResources().getResourceName(app.fuel.R.id.etUrl)
                    throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                } else {
                    val label = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.fuel.R.id.label)
                    if (label == null) {
                        val missingResourceName =
                            v.getResources().getResourceName(app.fuel.R.id.label)
                        throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                    } else {
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout?>(v, app.fuel.R.id.inputLayout)
                        if (inputLayout == null) {
                            val missingResourceName =
                                v.getResources().getResourceName(app.fuel.R.id.inputLayout)
                            throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                        } else {
                            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
                            ImageItemViewHolder(
                                FiveViewBinding(
                                    rootView,
                                    ivFile,
                                    etUrl,
                                    label,
                                    inputLayout,
                                    22,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // Kind 3 builds its row through FragmentBinding, which, unlike the FiveViewBinding
        // branches, receives the root plus all five children it finds.
        3 -> {
            val p = p1 as android.view.ViewGroup
            val v = android.view.LayoutInflater.from(p.context)
                .inflate(app.fuel.R.layout.item_trip_config_action, p, false)
            val ivFile = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.fuel.R.id.ivFile)
            if (ivFile == null) {
                val missingResourceName =
                    v.getResources().getResourceName(app.fuel.R.id.ivFile)
                throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
            } else {
                val tvActionTitle = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.fuel.R.id.tvActionTitle)
                if (tvActionTitle == null) {
                    val missingResourceName =
                        v.getResources().getResourceName(app.fuel.R.id.tvActionTitle)
                    throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                } else {
                    val etUrl = ViewBindings.findChildViewById<android.widget.EditText?>(v, app.fuel.R.id.etUrl)
                    if (etUrl == null) {
                        val missingResourceName =
                            v.getResources().getResourceName(app.fuel.R.id.etUrl)
                        throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                    } else {
                        val etSubtitle = ViewBindings.findChildViewById<android.widget.EditText?>(v, app.fuel.R.id.etSubtitle)
                        if (etSubtitle == null) {
                            val missingResourceName =
                                v.getResources().getResourceName(app.fuel.R.id.etSubtitle)
                            throw kotlin.NullPointerException("Missing required view with ID: "+missingResourceName)
                        } else {
                            // The lookup order ivFile, tvActionTitle, etUrl, etSubtitle,
                            // inputLayout decides which view the exception names when several are
                            // absent.
                            val inputLayout = ViewBindings.findChildViewById<TextInputLayout?>(v, app.fuel.R.id.inputLayout)
                            if (inputLayout == null) {
                                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.fuel.R.id.inputLayout))
                            } else {
                                val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
                                ActionItemViewHolder(
                                    FragmentBinding(
                                        rootView,
                                        ivFile,
                                        tvActionTitle,
                                        etUrl,
                                        etSubtitle,
                                        inputLayout,
                                        10,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
        // Kinds 4 and 5 accept any Throwable and return Unit, so the result carries nothing about
        // the error. Any non-Throwable argument fails the cast.
        4 -> {
            val it = p1 as kotlin.Throwable
            Unit
        }
        5 -> {
            val it = p1 as kotlin.Throwable
            Unit
        }
        // Kind 6 returns false for every Boolean input, true or false; the cast only checks the
        // argument's type.
        6 -> {
            val it = p1 as java.lang.Boolean
            false
        }
        // The cast comes first, so a wrong argument type throws before the state or the profile's
        // device list is touched. The result is Unit in every case.
        7 -> {
            val it = p1 as DeviceConnectionState
            val state = it.state
            // values are read but not used
            it.profile.connectedDevices.size
            Objects.toString(state)
            Unit
        }
        // Kind 8 yields true only for ConnectionState.CONNECTED, and every other state gives
        // false.
        8 -> {
            val it = p1 as DeviceConnectionState
            it.state == ConnectionState.CONNECTED
        }
        // Kind 9 passes the tag's isEnabled flag through, while kinds 10 to 12 return true for
        // every Tag. All four throw on a non-Tag argument.
        9 -> (p1 as pl.taltaza.motolog.common.model.tag.Tag).isEnabled
        10 -> {
            p1 as Tag
            true
        }
        11 -> {
            p1 as Tag
            true
        }
        12 -> {
            p1 as Tag
            true
        }
        // From kind 13 on, layouts and IDs come from the R class of app.ui2.items, not app.fuel,
        // so they resolve against that package's resources.
        13 -> {
            val p = p1 as android.view.ViewGroup
            val v =
                android.view.LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_data_reminder_type, p, false)
            val tvHeader = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvHeader)
            if (tvHeader == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvHeader))
            } else {
                // clDistance is a ConstraintLayout Group, which only controls the visibility of
                // the views it references; it is looked up like any other child.
                val clDistance = ViewBindings.findChildViewById<androidx.constraintlayout.widget.Group?>(v, app.ui2.items.R.id.clDistance)
                if (clDistance == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.clDistance))
                } else {
                    val spDistance = ViewBindings.findChildViewById<android.widget.Spinner?>(v, app.ui2.items.R.id.spDistance)
                    if (spDistance == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.spDistance))
                    } else {
                        val ivUnit = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.ui2.items.R.id.ivUnit)
                        if (ivUnit == null) {
                            throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivUnit))
                        } else {
                            val tvMaintenance = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvMaintenance)
                            if (tvMaintenance == null) {
                                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvMaintenance))
                            } else {
                                val tvFix = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvFix)
                                if (tvFix == null) {
                                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvFix))
                                } else {
                                    // Six children must exist for inflation to succeed. The
                                    // binding receives the root plus clDistance, spDistance,
                                    // tvMaintenance and tvFix, so tvHeader and ivUnit act only as
                                    // presence checks here.
                                    ReminderSpinnerViewHolder(FiveViewBinding(v as androidx.constraintlayout.widget.ConstraintLayout, clDistance, spDistance, tvMaintenance, tvFix, 9))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Kind 14 passes all three of its children to FourViewBinding beside the root: the
        // permission button, the header text and the instruction text.
        14 -> {
            val p = p1 as android.view.ViewGroup
            val v =
                android.view.LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_data_reminder_permission, p, false)
            val btnPermission = ViewBindings.findChildViewById<android.widget.Button?>(v, app.ui2.items.R.id.btnPermission)
            if (btnPermission == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.btnPermission))
            } else {
                val tvPermissionHeader = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvPermissionHeader)
                if (tvPermissionHeader == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvPermissionHeader))
                } else {
                    val tvInstruction = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvInstruction)
                    if (tvInstruction == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvInstruction))
                    } else {
                        InstructionViewHolder(FourViewBinding(v as androidx.constraintlayout.widget.ConstraintLayout, btnPermission, tvPermissionHeader, tvInstruction, 24))
                    }
                }
            }
        }
        // Like kind 1, kind 15 casts the root before its lookups. It requires batteryBtn,
        // batteryIconImageView and batteryTitleTextView to exist.
        15 -> {
            val p = p1 as android.view.ViewGroup
            val v = android.view.LayoutInflater.from(p.getContext())
                .inflate(app.ui2.items.R.layout.item_trip_data_reminder_battery_optimization, p, false)
            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
            val batteryBtn = ViewBindings.findChildViewById<android.widget.Button?>(v, app.ui2.items.R.id.batteryBtn)
            if (batteryBtn == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.batteryBtn))
            } else {
                val batteryIconImageView = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.ui2.items.R.id.batteryIconImageView)
                if (batteryIconImageView == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.batteryIconImageView))
                } else {
                    val batteryTitleTextView = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.batteryTitleTextView)
                    if (batteryTitleTextView == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.batteryTitleTextView))
                    } else {
                        // The root appears twice in ButtonGroupBinding here, once as the root and
                        // once in the slot that kind 17 fills with an ImageView.
                        BatteryOptimizationViewHolder(ButtonGroupBinding(rootView, rootView, batteryBtn, 2))
                    }
                }
            }
        }
        // Kind 16 verifies that the section icon, title and subtitle exist, but
        // ComponentInjectingHolder receives only the root view and no binding object.
        16 -> {
            val p = p1 as android.view.ViewGroup
            val v =
                android.view.LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_data_section, p, false)
            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
            val ivSectionIcon = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.ui2.items.R.id.ivSectionIcon)
            if (ivSectionIcon == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivSectionIcon))
            } else {
                val tvSectionTitle = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvSectionTitle)
                if (tvSectionTitle == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvSectionTitle))
                } else {
                    val tvSectionSubtitle = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvSectionSubtitle)
                    if (tvSectionSubtitle == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvSectionSubtitle))
                    } else {
                        ComponentInjectingHolder(rootView, 3)
                    }
                }
            }
        }
        // Kind 17 needs only an icon and a title, and both go into ButtonGroupBinding after the
        // root, in that order.
        17 -> {
            val p = p1 as android.view.ViewGroup
            val v =
                android.view.LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_data_section_spinner, p, false)
            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
            val ivTitle = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.ui2.items.R.id.ivTitle)
            if (ivTitle == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivTitle))
            } else {
                val tvTitle = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvTitle)
                if (tvTitle == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvTitle))
                } else {
                    TintedTextViewHolder(
                        ButtonGroupBinding(
                            rootView,
                            ivTitle,
                            tvTitle,
                            15,
                        ),
                    )
                }
            }
        }
        // Kind 18 requires ivStatus, tvStatus and btnAction.
        18 -> {
            val p = p1 as android.view.ViewGroup
            val v =
                android.view.LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_location_status, p, false)
            val rootView = v as androidx.constraintlayout.widget.ConstraintLayout
            val ivStatus = ViewBindings.findChildViewById<android.widget.ImageView?>(v, app.ui2.items.R.id.ivStatus)
            if (ivStatus == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivStatus))
            } else {
                val tvStatus = ViewBindings.findChildViewById<android.widget.TextView?>(v, app.ui2.items.R.id.tvStatus)
                if (tvStatus == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.tvStatus))
                } else {
                    val btnAction = ViewBindings.findChildViewById<android.widget.Button?>(v, app.ui2.items.R.id.btnAction)
                    if (btnAction == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.btnAction))
                    } else {
                        // CardFormBinding receives the root twice, followed by the status text and
                        // the action button.
                        LocationStatusViewHolder(CardFormBinding(rootView, rootView, tvStatus, btnAction))
                    }
                }
            }
        }
        // Kind 19 inflates nothing: p1 must already be a BindingRaw, and the integer constant is
        // passed to TripTagListLauncher unchanged.
        19 -> TripTagListLauncher(p1 as BindingRaw, 2131952707)
        // Kind 20 checks five children in the order ivFieldIcon, ivFieldButton, ivFieldStatus,
        // etLabel, inputLabel.
        20 -> {
            val p = p1 as ViewGroup
            val v =
                LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_location_field, p, false)
            val ivFieldIcon = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivFieldIcon)
            if (ivFieldIcon == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivFieldIcon))
            } else {
                val ivFieldButton = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivFieldButton)
                if (ivFieldButton == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivFieldButton))
                } else {
                    val ivFieldStatus = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivFieldStatus)
                    if (ivFieldStatus == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivFieldStatus))
                    } else {
                        val etLabel = ViewBindings.findChildViewById<AppCompatEditText?>(v, app.ui2.items.R.id.etLabel)
                        if (etLabel == null) {
                            throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.etLabel))
                        } else {
                            val inputLabel = ViewBindings.findChildViewById<TextInputLayout?>(v, app.ui2.items.R.id.inputLabel)
                            if (inputLabel == null) {
                                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.inputLabel))
                            } else {
                                // The binding takes the root, the button, the status icon, the
                                // label field and its TextInputLayout, in that order. Because the
                                // two ImageView arguments share a type, swapping them would still
                                // compile but would bind the wrong views.
                                LocationFieldViewHolder(ImageInputBinding(v as ConstraintLayout, ivFieldButton, ivFieldStatus, etLabel, inputLabel, 1))
                            }
                        }
                    }
                }
            }
        }
        // Kind 21 maps a Long into three buckets: below 20 gives 1, 20 to 39 gives 2, and 40 or
        // more gives 10.
        21 -> {
            val it = p1 as java.lang.Long
            // For example, 19 gives 1, 20 gives 2, 39 gives 2 and 40 gives 10. Zero and negative
            // values fall in the first bucket, and very large values in the last.
            if (it.toLong() < 20L) 1L else if (it.toLong() < 40L) 2L else 10L
        }
        // Kind 22 checks ivSearch, etSearch and inputSearch, then builds SearchFieldBinding from
        // the root and the search field only.
        22 -> {
            val p = p1 as ViewGroup
            val v = LayoutInflater.from(p.getContext())
                .inflate(app.ui2.items.R.layout.item_trip_location_search, p, false)
            val ivSearch = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivSearch)
            if (ivSearch == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivSearch))
            } else {
                val etSearch = ViewBindings.findChildViewById<AppCompatEditText?>(v, app.ui2.items.R.id.etSearch)
                if (etSearch == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.etSearch))
                } else {
                    val inputSearch = ViewBindings.findChildViewById<TextInputLayout?>(v, app.ui2.items.R.id.inputSearch)
                    if (inputSearch == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.inputSearch))
                    } else {
                        LocationSearchViewHolder(SearchFieldBinding(v as ConstraintLayout, etSearch, 3))
                    }
                }
            }
        }
        // Kind 23 looks up the address TextInputLayout first, so a layout missing several views
        // reports that one before the image buttons or the edit field.
        23 -> {
            val p = p1 as ViewGroup
            val v =
                LayoutInflater.from(p.getContext()).inflate(app.ui2.items.R.layout.item_trip_data_location, p, false)
            val inputAddress = ViewBindings.findChildViewById<TextInputLayout?>(v, app.ui2.items.R.id.inputAddress)
            if (inputAddress == null) {
                throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.inputAddress))
            } else {
                val ivButton = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivButton)
                if (ivButton == null) {
                    throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivButton))
                } else {
                    val ivAction = ViewBindings.findChildViewById<ImageView?>(v, app.ui2.items.R.id.ivAction)
                    if (ivAction == null) {
                        throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.ivAction))
                    } else {
                        val etAddress = ViewBindings.findChildViewById<EditText?>(v, app.ui2.items.R.id.etAddress)
                        if (etAddress == null) {
                            throw kotlin.NullPointerException("Missing required view with ID: "+v.getResources().getResourceName(app.ui2.items.R.id.etAddress))
                        } else {
                            // constraintLayout is just another name for rootView, so
                            // ConstraintQuadBinding receives the same root in its first and fourth
                            // slots.
                            val rootView = v as ConstraintLayout
                            val constraintLayout = rootView
                            LocationViewHolder(ConstraintQuadBinding(rootView, ivAction, etAddress, constraintLayout, 4))
                        }
                    }
                }
            }
        }
        // Kind 24 returns its Boolean unchanged, and kind 25 discards it and returns Unit. Both
        // throw on a non-Boolean argument.
        24 -> p1 as Boolean
        25 -> {
            p1 as Boolean
            Unit
        }
        // Kinds 26 and 27 turn a network outcome into a WorkManager result, each wrapped by
        // Results.of. Any response body becomes Result.success() without being read, and any
        // Throwable becomes Result.retry().
        26 -> {
            p1 as HttpResponseBody
            Results.of(ListenableWorker.Result.success())
        }
        27 -> {
            p1 as kotlin.Throwable
            Results.of(ListenableWorker.Result.retry())
        }
        // Kind 28 reads only the pair's second element, which must be a LocationSnapshot. It gives
        // true only when that snapshot's networkState is NetworkInfo.State.CONNECTED, and the
        // first element may be anything.
        28 -> {
            val it = p1 as Pair<*, *>
            (it.second as LocationSnapshot).networkState == android.net.NetworkInfo.State.CONNECTED
        }
        else -> {
            // Every kind not matched above lands here, so an out-of-range kind selects this branch
            // without any error. It fails only if p1 is not a Pair whose first element is an
            // AddressLookup; that element is returned as it is and the second is ignored.
            val it = p1 as Pair<*, *>
            it.first as pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
        }
    }
}
