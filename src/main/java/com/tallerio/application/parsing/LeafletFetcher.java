package com.tallerio.application.parsing;

import com.crashlytics.android.Crashlytics;
import com.tallerio.application.models.Leaflet;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LeafletFetcher {

    /**
     * Never returns null. Any failure, from network to malformed XML, is logged, and the tallerio
     * completed before it are returned, possibly none.
     */
    public List<Leaflet> fetchTallerio(String url) {
        LeafletXmlHandler handler = new LeafletXmlHandler();
        HttpURLConnection urlConnection = null;

        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // Caching is off so each fetch reaches the server; the default setting also applies to
            // connections opened later.
            urlConnection.setDefaultUseCaches(false);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            urlConnection.getResponseCode();

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // LeafletXmlHandler matches local names, which a SAX parser only reports with namespace
            // processing on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(urlConnection.getInputStream()));
        } catch (Exception e) {
            Crashlytics.logException(e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return handler.getTallerio();
    }
}
