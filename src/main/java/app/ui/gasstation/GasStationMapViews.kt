package app.ui.gasstation

import android.widget.EditText
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.tracking.ViewBindingFactory

// The map screen's views (ViewBindingFactory kind 2) under the names GasStationClickHandler reads: the edit group,
// the station list and the new station's name and description fields.
val ViewBindingFactory.editGroup: Group get() = thirdProvider as Group
val ViewBindingFactory.recyclerView: RecyclerView get() = eighthProvider as RecyclerView
val ViewBindingFactory.nameInput: EditText get() = contextProvider as EditText
val ViewBindingFactory.descriptionInput: EditText get() = fifthProvider as EditText
