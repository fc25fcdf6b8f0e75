/*
 * A SAX handler that builds Leaflet objects from an offers feed. Text is collected between each
 * start and end tag. On the end tag, the local element name selects which Leaflet field receives
 * the text. Each offer element starts a new Leaflet, which is finalized and added to the list only
 * when its closing tag is seen, so a parse error mid-document keeps only the offers already
 * completed. The pagesDetails and onePageDetails flags route per-page elements into maps keyed by
 * page number.
 */
package com.tallerio.application.parsing;

import com.tallerio.application.models.Leaflet;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LeafletXmlHandler extends DefaultHandler {

    /**
     * The text buffer is reset on every start tag. A container element therefore only keeps the
     * text that appears before its first child.
     */
    private Boolean inElement = false;
    private String elementText = "";
    private Leaflet currentLeaflet = null;
    private final ArrayList<Leaflet> tallerio = new ArrayList<>();
    private boolean inPagesDetails = false;
    private boolean inOnePageDetails = false;
    /**
     * Set to -1 between onePageDetails blocks, so per-page values that arrive before a pageNo are
     * stored under key -1.
     */
    private int currentPageNumber = -1;

    public List<Leaflet> getTallerio() {
        return tallerio;
    }

    /**
     * A SAX parser may deliver one text node in several chunks, so the chunks are appended instead
     * of replaced.
     */
    public void characters(char[] ch, int start,
                           int length) throws SAXException {
        if (inElement)
            elementText += new String(ch, start, length);
    }

    public void endElement(String nsURI, String strippedName,
                           String tagName) throws SAXException {
        // Clearing the flag stops whitespace between this end tag and the next start tag from
        // joining any element's text.
        inElement = false;

        // Names are matched case-insensitively on the local name. These plain fields are checked
        // before the pagesDetails branch, so a matching element inside pagesDetails still sets the
        // leaflet field. All these setters rely on an enclosing offer having set currentLeaflet.
        if (strippedName.equalsIgnoreCase("id"))
            currentLeaflet.setId(elementText);
        else if (strippedName.equalsIgnoreCase("storeName"))
            currentLeaflet.setStoreByName(elementText);
        else if (strippedName.equalsIgnoreCase("numberOfPages"))
            currentLeaflet.setNumberOfPages(Integer.parseInt(elementText));
        else if (strippedName.equalsIgnoreCase("validFrom"))
            currentLeaflet.setDateFrom(elementText);
        else if (strippedName.equalsIgnoreCase("validTo"))
            currentLeaflet.setDateTo(elementText);
        else if (strippedName.equalsIgnoreCase("category"))
            currentLeaflet.setCategoryByName(elementText);
        else if (strippedName.equalsIgnoreCase("zipCodes"))
            currentLeaflet.setZipCodes(elementText);
        else if (strippedName.equalsIgnoreCase("redirectUrl"))
            currentLeaflet.setRedirectUrl(elementText);
        else if (strippedName.equalsIgnoreCase("invisibleUrl"))
            currentLeaflet.setInvisibleUrl(elementText);
        else if (strippedName.equalsIgnoreCase("longUrl"))
            currentLeaflet.setLongUrl(elementText);
        else if (strippedName.equalsIgnoreCase("additionalInfo"))
            currentLeaflet.setAdditionalInfo1(elementText);
        else if (strippedName.equalsIgnoreCase("additionalInfo2"))
            currentLeaflet.setAdditionalInfo2(elementText);

        else if (strippedName.equalsIgnoreCase("offer")) {
            // The leaflet is finalized and published only at its closing tag. This is the only
            // place leaflets enter the list.
            currentLeaflet.onParsingFinished();
            tallerio.add(currentLeaflet);
        } else if (strippedName.equalsIgnoreCase("onePageDetails")) {
            inOnePageDetails = false;
            // Resetting the page number keeps one page's values from being filed under the
            // previous page.
            currentPageNumber = -1;
        } else if (strippedName.equalsIgnoreCase("pagesDetails")) {
            inPagesDetails = false;
        } else if (inPagesDetails) {
            if (inOnePageDetails) {
                // pageNo must come before the other fields in its block. For example, a block with
                // pageNo 4 followed by pageDescription x stores pageDescriptions {4: "x"}.
                if (strippedName.equalsIgnoreCase("pageNo"))
                    currentPageNumber = Integer.parseInt(elementText);
                if (strippedName.equalsIgnoreCase("pageRdirectionUrl"))
                    currentLeaflet.pageRedirections.put(currentPageNumber, elementText);
                if (strippedName.equalsIgnoreCase("pageDescription"))
                    currentLeaflet.pageDescriptions.put(currentPageNumber, elementText);
                if (strippedName.equalsIgnoreCase("insertName"))
                    currentLeaflet.insertNames.put(currentPageNumber, elementText);
                if (strippedName.equalsIgnoreCase("insertImageUrl"))
                    currentLeaflet.insertImageUrls.put(currentPageNumber, elementText);
            }
        } else if (strippedName.equalsIgnoreCase("showAnyway")) {
            // Only the exact text "true" or "1" counts as true, case-sensitively. Anything else,
            // including "TRUE", sets false.
            if (elementText.equals("true") || elementText.equals("1"))
                currentLeaflet.getStore().setShowAnyway(true);
            else
                currentLeaflet.getStore().setShowAnyway(false);
        } else if (strippedName.equalsIgnoreCase("forceShowInFav")) {
            if (elementText.equals("true") || elementText.equals("1")) {
                // The flag is written to both the leaflet and its store.
                currentLeaflet.setForceShowInFavourites(true);
                currentLeaflet.getStore().setForceShowInFavourites(true);
            } else {
                currentLeaflet.setForceShowInFavourites(false);
                currentLeaflet.getStore().setForceShowInFavourites(false);
            }
        } else if (strippedName.equalsIgnoreCase("storeAtFirst")) {
            if (elementText.equals("true") || elementText.equals("1"))
                currentLeaflet.getStore().setStoreAtFirst(true);
            else
                currentLeaflet.getStore().setStoreAtFirst(false);
        } else if (strippedName.equalsIgnoreCase("mzLeaflet")) {
            currentLeaflet.setMzAppLeafletLink(elementText);
        } else if (strippedName.equalsIgnoreCase("notShowAdInserts")) {
            if (elementText.equals("true") || elementText.equals("1"))
                currentLeaflet.setNotShowAdInserts(true);
            else
                currentLeaflet.setNotShowAdInserts(false);
        } else if (strippedName.equalsIgnoreCase("notAllowShoppingList")) {
            if (elementText.equals("true") || elementText.equals("1"))
                currentLeaflet.setNotAllowShoppingList(true);
            else
                currentLeaflet.setNotAllowShoppingList(false);
        } else if (strippedName.equalsIgnoreCase("storeId")) {
            currentLeaflet.setStoreId(elementText);
        }
    }

    public void startElement(String nsURI, String strippedName,
                             String tagName, Attributes attributes) throws SAXException {
        inElement = true;
        elementText = "";

        if (strippedName.equals("offer")) {
            // Each offer start discards the previous reference. That leaflet was already added to
            // the list at its end tag.
            currentLeaflet = new Leaflet();
        } else if (strippedName.equalsIgnoreCase("pagesDetails")) {
            // These flags stay on until the matching end tag clears them. They are not nested
            // counters, so a repeated inner tag is not tracked separately.
            inPagesDetails = true;
        } else if (strippedName.equalsIgnoreCase("onePageDetails")) {
            inOnePageDetails = true;
        }
    }
}
