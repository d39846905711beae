package app.dropdown

/** An option of a column picker: its value, label and shown text (the mapping rows' LabeledValue). */
typealias DropdownOption<T> = app.fuel2.LabeledValue<T>
