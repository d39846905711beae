/*
 * Drives an editable list for one bill. Position 0 shows the bill's date, note and mileage, and
 * every later position shows one bill item whose index is the position minus one. setState
 * supplies a BillEditModel that all holders read and write in place, and the list stays empty
 * until it is set. Each holder attaches its input streams and listeners once, in its constructor,
 * and they write to whichever Bill or BillItem the adapter last assigned, so binding only pushes
 * model values into views. Date, currency and exchange-rate choices come back through injected
 * result streams, and item holders key theirs by a per-holder request id. addItem, moveItem and
 * removeItem edit the item list and send notify calls with positions shifted by the header.
 */
package pl.taltaza.motolog.app.ui.bill.edit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import pl.taltaza.android.arch.rx.RxErrors;
import pl.taltaza.android.arch.ui.BaseActivity;
import pl.taltaza.android.taggroupextended.TagAdapter;
import pl.taltaza.android.taggroupextended.TagGroup;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.component.activity.InjectorComponent;
import pl.taltaza.motolog.app.ui.bill.edit.BillEditModel;
import pl.taltaza.motolog.app.ui.bill.edit.BillEditPresenter;
import pl.taltaza.motolog.app.ui.dialog.date.DateDialogResults;
import pl.taltaza.motolog.app.ui.dialog.input.InputDialogResults;
import pl.taltaza.motolog.app.ui.dialog.select.SelectDialogResults;
import pl.taltaza.motolog.app.utils.AppNavigator;
import pl.taltaza.motolog.common.constants.Currencies;
import pl.taltaza.motolog.common.model.bill.Bill;
import pl.taltaza.motolog.common.model.bill.BillItem;
import pl.taltaza.motolog.common.model.bill.Tag;

import timber.log.Timber;

public class BillEditRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item holders use this as their tag source: it supplies the suggestion list and is told about
     * every tag appended or deleted.
     */
    @Inject
    BillEditPresenter tagRepository;
    /**
     * Opens the currency picker and the exchange-rate input dialogs for item holders.
     */
    @Inject
    AppNavigator dialogs;

    /**
     * Position 0 is always the bill header, and every other position is an item row.
     */
    private static final int TYPE_BILL = 0;
    private static final int TYPE_ITEM = 1;

    private final BaseActivity context;

    private LayoutInflater inflater;

    private LinearLayoutManager layoutManager;

    /**
     * In the shown code this only decides whether focusing the mileage field opens the soft
     * keyboard.
     */
    private boolean editable = false;

    /**
     * Shared by every setCurrencyText call, which swaps its currency before reading the symbol. It
     * holds the default locale's symbols.
     */
    private static DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    /**
     * One US-locale format is shared with every holder for both display and parsing, so '.' is the
     * decimal sign. After the constructor's pattern it shows at most four fraction digits and
     * drops a zero fraction: 3.14159 shows as "3.1416" and 1.0 as "1".
     */
    private DecimalFormat mileageFormat =
            (DecimalFormat) NumberFormat.getInstance(Locale.US);

    /**
     * The model that every holder edits in place. It is null until setState, and until then
     * getItemCount returns 0.
     */
    private BillEditModel state;

    /**
     * Cleared the first time the mileage field gains focus in editable mode, so the keyboard is
     * opened at most once per adapter.
     */
    private boolean keyboardPending = true;


    /**
     * The activity's component must be an InjectorComponent, because it injects the two fields
     * above. layoutManager is passed on to item holders so they can scroll.
     */
    BillEditRecyclerAdapter(
            BaseActivity context, LinearLayoutManager layoutManager, boolean editable) {
        this.context = context;
        ((InjectorComponent) context.getComponent()).inject(this);
        this.layoutManager = layoutManager;
        this.editable = editable;
        inflater = LayoutInflater.from(context);

        // Set here, before any holder receives the shared format.
        mileageFormat.applyPattern("#.####");
    }

    /**
     * Replaces the whole model and redraws every row, including the header.
     */
    public void setState(BillEditModel state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Appends an empty item with the currency and rate of the current last item, or with the
     * vehicle's currency at rate 1.0 when the list is empty. For example, after an item in EUR at
     * 4.3 the new item is also EUR at 4.3. state must be set first.
     */
    void addItem() {

        String currency;
        double rate;
        if (state.getItems().size() == 0) {
            currency = state.getVehicle().getCurrencyIsoSymbol();
            rate = 1.0;
        } else {
            BillItem last = state.getItems().get(state.getItems().size() - 1);
            currency = last.getCurrencyIsoSymbol();
            rate = last.getCurrencyRate();
        }

        BillItem billItem = BillItem.create(currency);
        billItem.setCurrencyRate(rate);
        state.getItems().add(billItem);
        // The new item is at index size-1, which is adapter position size because of the header
        // row. With two items already present, it goes in at position 3.
        notifyItemInserted(state.getItems().size());
    }

    /**
     * Only the two types from getItemViewType reach here, and any other type would return null.
     * Item holders take the vehicle currency as the base named in the rate prompt, so state must
     * already be set.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_BILL: {
                View billView =
                        inflater.inflate(R.layout.bill_edit_fragment_bill, parent, false);
                vh = new BillViewHolder(billView, context, mileageFormat);
                break;
            }
            case TYPE_ITEM: {
                long start = System.currentTimeMillis();

                View itemView =
                        inflater.inflate(R.layout.bill_edit_fragment_item, parent, false);
                vh = new ItemViewHolder(
                        itemView, context, mileageFormat, state.getVehicle().getCurrencyIsoSymbol(), layoutManager);

                Timber.a("took onCrateItem: %d", System.currentTimeMillis() - start);
                break;
            }
        }
        return vh;
    }

    /**
     * Only fills views from the model, because the listeners were attached when the holder was
     * created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        long start = System.currentTimeMillis();
        switch (getItemViewType(position)) {
            case TYPE_BILL: {
                bindBill((BillViewHolder) holder);
                break;
            }
            case TYPE_ITEM: {
                bindItem((ItemViewHolder) holder, position);
                Timber.a("time after bind: %d", System.currentTimeMillis());
                break;
            }
            default: {
            } // unexpected input, ignore.
        }
        Timber.a("took onBind: %d", System.currentTimeMillis() - start);
    }

    /**
     * Points the holder at the model's Bill before filling the views, so the holder's listeners
     * write into it.
     */
    private void bindBill(BillViewHolder viewHolder) {
        viewHolder.bill = state.getBill();

        bindDate(viewHolder);
        bindNote(viewHolder);
        bindMileage(viewHolder);
    }

    /**
     * The Bill's date is a millisecond timestamp, shown in the context's date format.
     */
    private void bindDate(BillViewHolder viewHolder) {
        viewHolder.tvDate.setText(
                DateFormat.getDateFormat(context).format(new Date(viewHolder.bill.getDate())));
    }

    /**
     * The toggle label and the note's visibility depend on whether the Bill has a non-empty note.
     * The field's text comes from the model's note.
     */
    private void bindNote(BillViewHolder viewHolder) {
        if (viewHolder.bill.getNote() == null || viewHolder.bill.getNote().isEmpty()) {
            viewHolder.tvAddNote.setText(R.string.tvActAddBillAddNote);
            viewHolder.etNote.setVisibility(View.GONE);
        } else {
            viewHolder.tvAddNote.setText(R.string.tvActAddBillRemoveNote);
            viewHolder.etNote.setVisibility(View.VISIBLE);
        }

        viewHolder.etNote.setText(state.getNote());
    }

    /**
     * A mileage of 0 shows as an empty field. Otherwise, 15320.5 shows as "15320.5" through the
     * shared format. The focus listener is set again on every bind and replaces the previous one.
     */
    private void bindMileage(BillViewHolder viewHolder) {
        double mileage = state.getMileage();
        String mileageString = "";
        if (mileage != 0) {
            mileageString = mileageFormat.format(mileage);
        }

        viewHolder.etMileage.setText(mileageString);
        viewHolder.etMileage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only in an editable list, and only once per adapter because keyboardPending
                // is cleared here.
                if (hasFocus && keyboardPending && editable) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    keyboardPending = false;
                }
            }
        });
    }

    /**
     * Item rows start at position 1, so position 3 binds item index 2. The holder keeps the item
     * so its listeners write to it.
     */
    private void bindItem(ItemViewHolder viewHolder, int position) {
        viewHolder.item = state.getItems().get(position - 1);
        viewHolder.position = position;

        bindName(viewHolder);
        bindPrice(viewHolder);
        bindCurrency(viewHolder);
        bindQuantity(viewHolder);
        bindTags(viewHolder);
    }

    private void bindName(ItemViewHolder viewHolder) {
        viewHolder.etName.setText(viewHolder.item.getName());
    }

    /**
     * A price of 0 shows as an empty field. This matches the holder, which stores 0 for empty
     * input.
     */
    private void bindPrice(ItemViewHolder viewHolder) {
        double price = viewHolder.item.getPrice();
        String priceString = "";
        if (price != 0) {
            priceString = mileageFormat.format(price);
        }

        viewHolder.etPrice.setText(priceString);
    }

    private void bindCurrency(ItemViewHolder viewHolder) {
        setCurrencyText(viewHolder.tvCurrency, viewHolder.item.getCurrencyIsoSymbol());
    }

    /**
     * Unlike price, quantity is always written out, so the default of 1 shows as "1".
     */
    private void bindQuantity(ItemViewHolder viewHolder) {
        double quantity = viewHolder.item.getQuantity();
        String quantityString = mileageFormat.format(quantity);

        viewHolder.etQuantity.setText(quantityString);
    }

    /**
     * Rebuilds the tag chips from the item's tag map, using each tag's name for both TagItem
     * arguments.
     */
    private void bindTags(ItemViewHolder viewHolder) {
        List<TagGroup.TagItem> tags = new ArrayList<>();
        for (Tag t : viewHolder.item.getTags().values()) {
            tags.add(new TagGroup.TagItem(t.getName(), t.getName()));
        }
        viewHolder.tagGroup.setTags(tags);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BILL : TYPE_ITEM;
    }

    /**
     * One row per item plus the header, or 0 before setState.
     */
    @Override
    public int getItemCount() {
        return state == null ? 0 : state.getItems().size() + 1;
    }

    /**
     * Moves an item between adapter positions by swapping neighbours one step at a time, and
     * refuses any move to or from the header. A move from 3 to 1 swaps indices 2 and 1, then 1 and
     * 0, which leaves the moved item at index 0, position 1. Returns whether a move happened.
     */
    boolean moveItem(int from, int to) {
        boolean moved;
        if (from == 0 || to == 0) {
            moved = false;
        } else {
            // When moving down, the item at index from-1 walks to index to-1. A move from 1 to 3
            // swaps 0 and 1, then 1 and 2.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(state.getItems(), i - 1, i);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(state.getItems(), i - 1, i - 2);
                }
            }

            // A single move notification covers the whole shift, since every item between the two
            // positions moves by one.
            notifyItemMoved(from, to);
            moved = true;
        }
        return moved;
    }

    /**
     * Drops the item at index position-1 and returns true. Position 0 is the header, so it is left
     * alone and false is returned.
     */
    boolean removeItem(int position) {
        boolean removed;
        if (position == 0) {
            removed = false;
        } else {
            state.getItems().remove(position - 1);
            notifyItemRemoved(position);
            removed = true;
        }

        return removed;
    }

    /**
     * Shows the currency's symbol in the default locale when the code is a known ISO 4217 code.
     * Otherwise it shows the raw code, because Currency.getInstance throws
     * IllegalArgumentException for unknown codes.
     */
    private static void setCurrencyText(TextView textView, String currencyCode) {
        String currencyText;
        try {
            Currency currency = Currency.getInstance(currencyCode);
            symbols.setCurrency(currency);
            currencyText = symbols.getCurrencySymbol();
        } catch (IllegalArgumentException e) {
            currencyText = currencyCode;
        }

        textView.setText(currencyText);
    }

    /**
     * An inner class, so it can read the adapter's state, dialogs and tag source directly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both result streams are opened in bindCurrency with this holder's own request id.
         */
        @Inject
        InputDialogResults rateRepository;
        @Inject
        SelectDialogResults currencyRepository;


        /**
         * The vehicle currency when the holder was created. The rate prompt names it as the
         * currency being converted to.
         */
        String baseCurrency;

        private LinearLayoutManager layoutManager;

        @Bind(R.id.etName) EditText etName;
        @Bind(R.id.etPrice) EditText etPrice;
        @Bind(R.id.tvCurrency) TextView tvCurrency;
        @Bind(R.id.etQuantity)
        EditText etQuantity;

        TagGroup tagGroup;

        int position;
        /**
         * Null until the adapter's first bindItem. The name, price and quantity handlers skip
         * their write while it is null.
         */
        BillItem item;

        /**
         * The adapter's shared format, used here to parse price, quantity and rate text and to
         * prefill the rate.
         */
        DecimalFormat priceFormat;

        /**
         * Holds the currency picked in the select dialog while its rate is being entered. The rate
         * result then applies it.
         */
        private String currencyCode = "";

        ItemViewHolder(
                View v,
                BaseActivity context,
                DecimalFormat priceFormat,
                String baseCurrency,
                LinearLayoutManager layoutManager) {
            super(v);
            ((InjectorComponent) context.getComponent()).inject(this);
            this.priceFormat = priceFormat;
            this.baseCurrency = baseCurrency;
            this.layoutManager = layoutManager;
            ButterKnife.bind(this, v);

            // the tag group is the last child of the first row
            ViewGroup viewGroup = (ViewGroup) v;
            // These casts throw ClassCastException unless the root is a ViewGroup whose first
            // child is a LinearLayout ending in a TagGroup.
            LinearLayout topBar = (LinearLayout) viewGroup.getChildAt(0);
            tagGroup = (TagGroup) topBar.getChildAt(topBar.getChildCount() - 1);


            // Each step subscribes once for the holder's life, tied to the activity lifecycle, and
            // acts on whatever item is bound when an event arrives.
            bindName(context);
            bindPrice(context);
            bindCurrency(context);
            bindQuantity(context);
            bindTags(context);
        }

        private void bindName(BaseActivity context) {
            RxTextView.a(etName)
                    .b()
                    .a(context.bindToLifecycle())
                    .d(new Function<CharSequence, String>() {
                        @Override
                        public String apply(CharSequence charSequence) throws Exception {
                            return charSequence.toString();
                        }
                    })
                    .a(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Text events can arrive before any item is bound, so the name is
                            // stored only when an item is present.
                            if (item != null) {
                                item.setName(s);
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));

            // When the name gains focus, the row is scrolled to the top of the list.
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        layoutManager.scrollToPositionWithOffset(getAdapterIndex(), 0);
                    }
                }
            });
        }

        private void bindPrice(BaseActivity context) {
            RxTextView.a(etPrice)
                    .b()
                    .a(context.bindToLifecycle())
                    .d(new Function<CharSequence, String>() {
                        @Override
                        public String apply(CharSequence charSequence) throws Exception {
                            return charSequence.toString();
                        }
                    })
                    .a(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            setPrice(s);
                        }

                        // Empty text stores 0, and so does text that NumberFormat.parse cannot
                        // read from its start. parse stops at the first character it cannot use,
                        // so "12.5x" stores 12.5 and "x" stores 0.
                        void setPrice(String priceString) {
                            if (item != null) {
                                if (priceString.isEmpty()) {
                                    item.setPrice(0);
                                } else {
                                    try {
                                        Number price = priceFormat.parse(priceString);
                                        item.setPrice(price.doubleValue());
                                    } catch (ParseException e) {
                                        item.setPrice(0);
                                    }
                                }
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
        }

        /**
         * A click on the currency opens the picker, and the picked index selects a code. That
         * either applies rate 1.0 at once or opens a rate dialog. One random id ties both dialogs'
         * results to this holder.
         */
        private void bindCurrency(BaseActivity context) {
            final String requestId = UUID.randomUUID().toString();
            RxView.a(tvCurrency)
                    .a(context.bindToLifecycle())
                    .a(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            showCurrencyPicker(requestId);
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
            currencyRepository.results(requestId)
                    .a(context.bindToLifecycle())
                    .b(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer i) throws Exception {
                            // The result is an index into the same ISO_SYMBOLS list that
                            // showCurrencyPicker displays.
                            String currencyCode = Currencies.ISO_SYMBOLS[i];
                            // The vehicle's own currency needs no rate, so 1.0 is applied without
                            // asking.
                            if (currencyCode.equals(state.getVehicle().getCurrencyIsoSymbol())) {
                                applyCurrency(currencyCode, "1.0");
                            } else {
                                // Saved in the field because the rate arrives later, through a
                                // separate stream.
                                ItemViewHolder.this.currencyCode = currencyCode;
                                showRateDialog(currencyCode, requestId);
                            }
                        }
                    });

            // The rate comes back as text and is parsed in applyCurrency with the shared format.
            rateRepository.results(requestId)
                    .a(context.bindToLifecycle())
                    .b(new Consumer<String>() {
                        @Override
                        public void accept(String rateOfExchange) throws Exception {
                            applyCurrency(currencyCode, rateOfExchange);
                        }
                    });
        }

        /**
         * The dialog lists ISO_SYMBOLS in order, so the index it returns maps straight back to a
         * code.
         */
        void showCurrencyPicker(String requestId) {
            final List<String> currencies = Arrays.asList(
                    Currencies.ISO_SYMBOLS);

            dialogs.showSelectDialog(context, context.getString(R.string.dialog_title_select), currencies, requestId);
        }

        /**
         * When the item already uses this currency, its current rate is prefilled, so 4.3 shows as
         * "4.3". Any other currency starts at "1.0". The input is set to decimal numbers.
         */
        void showRateDialog(String currencyCode, String requestId) {
            String rateOfExchange;
            if (currencyCode.equals(item.getCurrencyIsoSymbol())) {
                rateOfExchange = priceFormat.format(item.getCurrencyRate());
            } else {
                rateOfExchange = "1.0";
            }

            dialogs.showInputDialog(context,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    rateOfExchange,
                    context.getString(R.string.titleEnterRateOfExchange),
                    context.getString(R.string.messageEnterRateOfExchange, currencyCode, baseCurrency), requestId
            );
        }

        /**
         * Called with the chosen code and its rate text. For example, "4.25" stores a rate of 4.25
         * and then shows the currency's symbol.
         */
        private void applyCurrency(String currencyCode, String rate) {
            // The code and rate are set only if the rate parses; otherwise the item keeps both.
            try {
                Number rateNumber = priceFormat.parse(rate);
                item.setCurrencyIsoSymbol(currencyCode);
                item.setCurrencyRate(rateNumber.doubleValue());
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            // Reached only after a successful parse, so the label matches the code just stored.
            setCurrencyText(tvCurrency, currencyCode);
        }

        private void bindQuantity(BaseActivity context) {
            RxTextView.a(etQuantity)
                    .b()
                    .a(context.bindToLifecycle())
                    .d(new Function<CharSequence, String>() {
                        @Override
                        public String apply(CharSequence charSequence) throws Exception {
                            return charSequence.toString();
                        }
                    })
                    .a(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            setQuantity(s);
                        }

                        // Empty or unreadable text stores a quantity of 1, not 0. Readable leading
                        // digits are kept, so "3x" stores 3.
                        void setQuantity(String quantityString) {
                            if (item != null) {
                                if (quantityString.isEmpty()) {
                                    item.setQuantity(1.0);
                                } else {
                                    try {
                                        Number quantity = priceFormat.parse(quantityString);
                                        item.setQuantity(quantity.doubleValue());
                                    } catch (ParseException e) {
                                        item.setQuantity(1.0);
                                    }
                                }
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
        }

        /**
         * The tag group gets an adapter of suggestions filled from each tags() emission, delivered
         * on the main thread. setItems receives a new ArrayList, so the adapter's list is separate
         * from the emitted one.
         */
        private void bindTags(final BaseActivity context) {
            final ArrayList<TagGroup.TagItem> tags = new ArrayList<>();
            final TagAdapter adapter = new TagAdapter(context, tags);
            tagGroup.setTagAdapter(adapter);
            tagRepository.tags()
                    .a(context.bindToLifecycle())
                    .b(Schedulers.a())
                    .a(AndroidSchedulers.mainThread())
                    .a(new Consumer<List<TagGroup.TagItem>>() {
                        @Override
                        public void accept(List<TagGroup.TagItem> tags) throws Exception {
                            setTags(tags);
                        }

                        void setTags(List<TagGroup.TagItem> data) {
                            adapter.setItems(new ArrayList<>(data), null);
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));

            // Chip edits write straight into the bound item and are passed on to the tag source.
            tagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
                @Override
                public void onAppend(TagGroup tagGroup, TagGroup.TagItem tag) {
                    // Tags are keyed by their text, so appending one the item already has changes
                    // nothing and is not reported.
                    if (!item.containsTag(tag.getText())) {
                        item.putTag(new Tag(tag.getText(), true));
                        tagRepository.addTag(tag);
                    }
                }

                @Override
                public void onDelete(TagGroup tagGroup, TagGroup.TagItem tag) {
                    item.removeTag(tag.getText());
                    tagRepository.removeTag(tag);
                }

                // Hides the keyboard only when tag entry ends in the last item's row. In any other
                // row the keyboard stays open.
                @Override
                public void onInputFinished() {
                    int last = state.getItems().size() - 1;
                    if (item.equals(state.getItems().get(last))) {
                        InputMethodManager inputMethodManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(tagGroup.getWindowToken(), 0);
                    }
                }
            });
        }

        /**
         * The item's index plus one for the header, so the item at index 2 is at position 3. An
         * item not in the list gives 0, which is the header.
         */
        private int getAdapterIndex() {
            return state.getItems().indexOf(item) + 1;
        }

    }

    /**
     * Static, unlike the item holder, so it has its own injected navigator and reaches its Bill
     * only through the field the adapter sets.
     */
    public static class BillViewHolder extends RecyclerView.ViewHolder {

        @Inject
        AppNavigator dialogs;
        @Inject
        DateDialogResults dateChanges;


        @Bind(R.id.tvDate) TextView tvDate;
        @Bind(R.id.tvAddNote) TextView tvAddNote;
        @Bind(R.id.etMileage) EditText etMileage;
        @Bind(R.id.etNote) EditText etNote;

        Bill bill;
        DecimalFormat mileageFormat;

        /**
         * Injects, binds the four views, then attaches every listener once. bill stays null until
         * the adapter's first bindBill.
         */
        BillViewHolder(
                View billView, final BaseActivity context, DecimalFormat numberFormat) {
            super(billView);
            ((InjectorComponent) context.getComponent()).inject(this);
            mileageFormat = numberFormat;
            ButterKnife.bind(this, billView);

            bindDate(context);
            bindNoteToggle(context);
            bindMileageInput(context);
            bindNoteInput(context);
        }

        /**
         * A click opens the date picker at the bill's current date. Chosen dates return through
         * dateChanges, which, unlike the item dialogs, is not keyed by a request id.
         */
        private void bindDate(final BaseActivity context) {
            RxView.a(tvDate)
                    .a(context.bindToLifecycle())
                    .a(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            dialogs.showDatePicker(context, bill.getDate());
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
            dateChanges.dates()
                    .a(context.bindToLifecycle())
                    .b(new Consumer<Long>() {
                        @Override
                        public void accept(Long date) throws Exception {
                            setDate(date);
                        }

                        // Stores the timestamp on the bill and redraws the label in the context's
                        // date format.
                        void setDate(Long timestamp) {
                            bill.setDate(timestamp);
                            tvDate.setText(DateFormat.getDateFormat(context)
                                    .format(new Date(bill.getDate())));
                        }
                    });
        }

        /**
         * Hiding the note also clears the field's text. Showing it again leaves the text as it
         * was.
         */
        private void bindNoteToggle(final BaseActivity context) {
            RxView.a(tvAddNote)
                    .a(context.bindToLifecycle())
                    .a(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (etNote.getVisibility() == View.VISIBLE) {
                                etNote.setVisibility(View.GONE);
                                etNote.setText("");
                                tvAddNote.setText(R.string.tvActAddBillAddNote);
                            } else {
                                etNote.setVisibility(View.VISIBLE);
                                tvAddNote.setText(R.string.tvActAddBillRemoveNote);
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
        }

        private void bindMileageInput(BaseActivity context) {
            RxTextView.a(etMileage)
                    .b()
                    .a(context.bindToLifecycle())
                    .d(new Function<CharSequence, String>() {
                        @Override
                        public String apply(CharSequence charSequence) throws Exception {
                            return charSequence.toString();
                        }
                    })
                    .a(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            setMileage(s);
                        }

                        // Empty or unreadable text stores a mileage of 0. Leading digits are kept,
                        // so "120.5 km" stores 120.5.
                        void setMileage(String mileageString) {
                            if (bill != null) {
                                if (mileageString.isEmpty()) {
                                    bill.setMileage(0);
                                } else {
                                    try {
                                        Number mileage = mileageFormat.parse(mileageString);
                                        bill.setMileage(mileage.doubleValue());
                                    } catch (ParseException e) {
                                        bill.setMileage(0);
                                    }
                                }
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
        }

        /**
         * Each text value is copied to the bill's note once a bill is bound.
         */
        private void bindNoteInput(BaseActivity context) {
            RxTextView.a(etNote)
                    .b()
                    .a(context.bindToLifecycle())
                    .d(new Function<CharSequence, String>() {
                        @Override
                        public String apply(CharSequence charSequence) throws Exception {
                            return charSequence.toString();
                        }
                    })
                    .a(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            setNote(s);
                        }

                        void setNote(String note) {
                            if (bill != null) {
                                bill.setNote(note);
                            }
                        }
                    }, RxErrors.handler(RxErrors.Options.of("")));
        }
    }
}
