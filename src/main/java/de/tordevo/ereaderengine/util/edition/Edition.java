/*
 * Describes an edition as upper-cased publisher, country and product codes plus a lower-cased
 * section and a free extra part, and turns it to and from a string key through one shared static
 * PathLocator. Two editions are equal when their keys match, so the key alone defines identity.
 * The getters are mapped as they stand: getProduct returns the publisher field and getExtra
 * returns the product field, and toKey, copy and isComplete all read through these getters.
 */
package de.tordevo.ereaderengine.util.edition;

import de.tordevo.ereaderengine.util.edition.factory.LocatorBase;
import de.tordevo.ereaderengine.util.edition.factory.PathLocator;

public class Edition {
    private static LocatorBase factory = new PathLocator();
    
    private String publisher = "";
    private String country = "";
    private String product = "";
    private String section = "";
    private String extra = "";
    
    @Override
    public Object clone() {
        return copy();
    }
    
    /**
     * Sets only the section; publisher, country, product and extra keep their empty defaults. A
     * null argument throws at equals.
     */
    public Edition(String resources) {
        
        if (resources.equals("ausgaben")) {
            setSection("ausgaben");
        }
        else {
            setSection("");
        }
        
    }


    public Edition(String publisher, String country, String product, String section) {
        init(publisher, country, product, section, "");
    }

    public Edition(String publisher, String country, String product, String section, String extra) {
        init(publisher, country, product, section, extra);
    }
    
    public static Edition create(String str) {
        return factory.parse(str);
    }
    
    /**
     * The three codes must be set before isComplete runs, because the section check reads them.
     * For example, ("ab","de","","Foo") gives AB and DE, but the third code is empty, so the
     * section "foo" becomes "". Because the section is lowercased first, "AUSGABEN" is still kept.
     */
    private void init(String publisher, String country, String product, String section, String extra) {
        setPublisher(publisher.toUpperCase());
        setCountry(country.toUpperCase());
        setProduct(product.toUpperCase());

        section = section.toLowerCase();
        if (isComplete() || section.equals("ausgaben")) {
            setSection(section.toLowerCase());
        }
        else {
            setSection("");
        }
        this.extra = extra;
    }
    
    public String toKey()
    {
        // The arguments are publisher, country, product, section and extra, in that order.
        return factory.build(getProduct(), getCountry(), getExtra(), getSection(), extra);
    }
    
    public String toString()
    {
        return toKey();
    }
    
    
    public boolean isComplete() {
        return ((getProduct().length() > 0) && (getCountry().length() > 0) && (getExtra().length() > 0));
    }
    
    
    public Edition copy() {
        // Passes the values back through init, so the same case and section rules run on the copy.
        return new Edition(getProduct(), getCountry(), getExtra(), getSection(), extra);
    }
    
    public boolean equals(Object other) {
        if (other instanceof Edition) {
            return ((Edition)other).toKey().equals(toKey());
        }
        else {
            return super.equals(other);
        }
    }

    public String getProduct() {
        return publisher;
    }
    
    public Edition setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }
    
    public String getCountry() {
        return country;
    }
    
    public Edition setCountry(String country) {
        this.country = country;
        return this;
    }
    
    public String getExtra() {
        return product;
    }

    public Edition setProduct(String layout) {
        this.product = layout;
        return this;
    }
    
    public String getSection()
    {
        return section;
    }
    
    public Edition setSection(String section)  {
        this.section = section;
        return this;
    }
    
    
    
}
