/*
 * Serializable line item of a bill, holding a name, quantity, price, currency symbol and rate, and
 * a set of tags. Tags live in a map keyed by getTagKey of the tag name, and putTag, containsTag
 * and removeTag all use that key, so each name maps to at most one entry. Both factory methods
 * start from the defaulted constructor and then apply setters. Category names given as a list or
 * as map keys become tags flagged true.
 */
package pl.taltaza.motolog.common.model.bill;

import app.hash.Fnv1Hash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pl.taltaza.motolog.common.dal.Model;
import pl.taltaza.motolog.common.model.tag.Tag;

public class BillItem implements Model, Serializable {

    private String id;
    private String name;
    private double quantity;
    private double price;
    private String currencyIsoSymbol;
    private double currencyRate;
    private Map<String, Tag> tags;
    /**
     * Starts as an empty map in the constructor; setCategoryTags turns its input into entries in
     * tags rather than storing it here.
     */
    private Map<String, Boolean> categoryTags;

    /**
     * Defaults: a random UUID string as id, empty name, quantity 1, currency rate 1, price 0,
     * currency symbol null and two empty maps.
     */
    public BillItem() {
        super();
        this.id = UUID.randomUUID().toString();
        this.name = "";
        this.quantity = 1;
        this.currencyRate = 1;
        this.categoryTags = new HashMap<>();
        this.tags = new HashMap<>();
    }

    /**
     * categoryTags must be non-null because the loop iterates it. Duplicate names collapse into
     * one tag, so a list of "fuel", "fuel" yields a single entry.
     */
    public static BillItem create(String name, double quantity, double price, String currencyIsoSymbol, double currencyRate,
                                  List<String> categoryTags) {
        BillItem billItem = new BillItem();
        billItem.setName(name);
        billItem.setQuantity(quantity);
        billItem.setPrice(price);
        billItem.setCurrencyIsoSymbol(currencyIsoSymbol);
        billItem.setCurrencyRate(currencyRate);
        for (String category : categoryTags) {
            billItem.putTag(new Tag(category, true));
        }
        return billItem;
    }

    /**
     * Leaves name, quantity, price and rate at the constructor defaults and only sets the
     * currency.
     */
    public static BillItem create(String currencyIsoSymbol) {
        BillItem billItem = new BillItem();
        billItem.setCurrencyIsoSymbol(currencyIsoSymbol);
        return billItem;
    }

    // Tags are keyed by a hash of their name.
    public static String getTagKey(String category) {
        return String.valueOf(Fnv1Hash.fnv1a64(category));
    }

    /**
     * Matching is exact on the name string, since the same hash key is computed for the lookup as
     * for putTag.
     */
    public boolean containsTag(String categoryName) {
        return this.tags.containsKey(getTagKey(categoryName));
    }

    /**
     * Compares id, name, quantity, price, currencyRate, currency symbol and tags; categoryTags is
     * left out. Double.compare treats NaN as equal to NaN, and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillItem billItem = (BillItem) o;

        if (Double.compare(billItem.quantity, quantity) != 0) return false;
        if (Double.compare(billItem.price, price) != 0) return false;
        if (Double.compare(billItem.currencyRate, currencyRate) != 0) return false;
        if (id != null ? !id.equals(billItem.id) : billItem.id != null) return false;
        if (name != null ? !name.equals(billItem.name) : billItem.name != null) return false;
        if (currencyIsoSymbol != null ? !currencyIsoSymbol.equals(billItem.currencyIsoSymbol) : billItem.currencyIsoSymbol != null)
            return false;
        return tags != null ? tags.equals(billItem.tags) : billItem.tags == null;
    }

    public Map<String, Boolean> getCategoryTags() {
        return this.categoryTags;
    }

    /**
     * Collects the tag names, sorts them in natural String order (case-sensitive), and joins them
     * with ", ". Tags "oil" and "fuel" give "fuel, oil"; no tags give an empty string.
     */
    public String getCategoryTagsAsCommaSeparatedString() {
        ArrayList<String> tag_names = new ArrayList<>();
        for (Tag tag : this.tags.values()) {
            tag_names.add(tag.getName());
        }
        Collections.sort(tag_names);
        String tagsAsString = "";
        String prefix = "";
        for (String tagName : tag_names) {
            tagsAsString += prefix;
            tagsAsString += tagName;
            prefix = ", ";
        }
        return tagsAsString;
    }

    public String getCurrencyIsoSymbol() {
        return currencyIsoSymbol;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public Map<String, Tag> getTags() {
        return tags;
    }

    /**
     * Uses the same fields as equals, so equal items hash alike. Each double is folded through
     * doubleToLongBits by XOR-ing its upper and lower 32 bits.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(quantity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currencyIsoSymbol != null ? currencyIsoSymbol.hashCode() : 0);
        temp = Double.doubleToLongBits(currencyRate);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        return result;
    }

    /**
     * A tag with the same name replaces the earlier entry, because both share one hash key.
     */
    public void putTag(Tag tag) {
        this.tags.put(getTagKey(tag.getName()), tag);
    }

    public void removeTag(String categoryName) {
        this.tags.remove(getTagKey(categoryName));
    }

    /**
     * Only the keys are used; their Boolean values are ignored. New tags are merged into the
     * existing ones, and tags already present are not cleared.
     */
    public void setCategoryTags(Map<String, Boolean> categoryTags) {
        for (String categoryName : categoryTags.keySet()) {
            this.putTag(new Tag(categoryName, true));
        }
    }

    public void setCurrencyIsoSymbol(String currencyIsoSymbol) {
        this.currencyIsoSymbol = currencyIsoSymbol;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Replaces the map wholesale without checking its keys. Entries not keyed by getTagKey of
     * their name are missed by containsTag and removeTag.
     */
    @Deprecated
    public void setTags(Map<String, Tag> tags) {
        this.tags = tags;
    }

    /**
     * categoryTags is left out of the text.
     */
    @Override
    public String toString() {
        return new StringBuffer("BillItem{").append("id='").append(id)
                .append("', name='").append(name)
                .append("', quantity=").append(quantity)
                .append(", price=").append(price)
                .append(", currencyIsoSymbol='").append(currencyIsoSymbol)
                .append("', currencyRate=").append(currencyRate)
                .append(", tags=").append(tags).append('}').toString();
    }
}
