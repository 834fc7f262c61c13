/*
 * The address book and its change history live only in this object's memory, so they are gone
 * whenever a new instance is made, unlike a server that keeps them. The handle method serves each
 * request under the instance lock, as the public methods also lock it, so requests run one at a
 * time and never see a half-made change.
 */
package stubs.carddav;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the CardDAV server of the contacts sync (a host that can't be had here), registered on
 * {@link stubs.StubServer} under {@value #ROOT}. It keeps one address book of vCards with their ETags and a change
 * counter that is its sync token, and answers the requests of the app's CardDAV client from that state:
 * <ul>
 * <li>PROPFIND of the current-user-principal (at {@value #ROOT}), of the addressbook-home-set (at the principal) and of
 * the resource types of the home's children (Depth 1);</li>
 * <li>REPORT sync-collection (changes and deletions since a sync token, all cards without one, 412 for a token it no
 * longer knows) and addressbook-multiget;</li>
 * <li>PUT with If-None-Match: * or If-Match: ETag, DELETE with If-Match, GET of a card.</li>
 * </ul>
 * Requests need an Authorization header for which {@link #CardDavServer(Function)} finds an account, e.g.
 * {@code Bearer <token>} with an access token that the sign-in stand-in gave, or get 401.
 */
public final class CardDavServer implements HttpHandler
{
    public static final String ROOT = "/carddav/";
    public static final String PRINCIPAL = ROOT + "principals/user/";
    public static final String HOME = ROOT + "addressbooks/user/";
    public static final String ADDRESSBOOK = HOME + "contacts/";

    private static final String DAV = "DAV:";
    private static final String CARDDAV = "urn:ietf:params:xml:ns:carddav";
    private static final String TOKEN_PREFIX = "http://stubs/carddav/sync/";

    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Long> deletions = new LinkedHashMap<>();
    private long syncCounter = 1;
    private long oldestToken = 1;
    private final Function<String, String> accountOfAuthorization;
    private final List<String> log = new ArrayList<>();


    private static final class Card
    {
        final String vCard;
        final String etag;
        final long changed;


        Card(String vCard, String etag, long changed)
        {
            this.vCard = vCard;
            this.etag = etag;
            this.changed = changed;
        }
    }


    /**
     * @param accountOfAuthorization names the account that an Authorization header belongs to, null if none, e.g.
     *                               the user that the sign-in stand-in gave the token
     */
    public CardDavServer(Function<String, String> accountOfAuthorization)
    {
        this.accountOfAuthorization = accountOfAuthorization;
    }


    /**
     * Stores a card as a client's PUT would, under the given name in the address book.
     *
     * @return the href of the card.
     */
    public synchronized String putCard(String name, String vCard)
    {
        String href = ADDRESSBOOK + name;
        store(href, vCard);
        return href;
    }


    public synchronized void deleteCard(String href)
    {
        remove(href);
    }


    /**
     * @return the vCard at the given href, or {@code null}.
     */
    public synchronized String card(String href)
    {
        Card card = cards.get(href);
        return card == null ? null : card.vCard;
    }


    /**
     * @return the hrefs of all cards.
     */
    public synchronized List<String> hrefs()
    {
        return new ArrayList<>(cards.keySet());
    }


    /**
     * Forgets the change history, so that every sync token given out so far is refused.
     */
    public synchronized void forgetHistory()
    {
        deletions.clear();
        oldestToken = ++syncCounter;
    }


    /**
     * @return the method and path of every request served so far.
     */
    public synchronized List<String> log()
    {
        return new ArrayList<>(log);
    }


    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this)
            {
                log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                serve(exchange, body);
            }
        }
        catch (Exception e)
        {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
        finally
        {
            exchange.close();
        }
    }


    private void serve(HttpExchange exchange, byte[] body) throws Exception
    {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any Authorization value for which the function finds an account passes, whatever its
        // scheme. The 401 carries no WWW-Authenticate header, which HTTP requires on that status.
        if (authorization == null || accountOfAuthorization.apply(authorization) == null)
        {
            send(exchange, 401, null, null, null);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        switch (exchange.getRequestMethod())
        {
            case "PROPFIND":
                propFind(exchange, path, parse(body));
                break;
            case "REPORT":
                Document report = parse(body);
                // Any REPORT whose root is not sync-collection is served as an
                // addressbook-multiget. An addressbook-query, which names no hrefs, therefore gets
                // an empty multistatus instead of its matching cards.
                if ("sync-collection".equals(report.getDocumentElement().getLocalName()))
                {
                    syncCollection(exchange, report);
                }
                else
                {
                    multiGet(exchange, report);
                }
                break;
            case "PUT":
                put(exchange, path, new String(body, StandardCharsets.UTF_8));
                break;
            case "DELETE":
                delete(exchange, path);
                break;
            case "GET":
                Card card = cards.get(path);
                if (card == null)
                {
                    send(exchange, 404, null, null, null);
                }
                else
                {
                    send(exchange, 200, "text/vcard; charset=utf-8", card.vCard.getBytes(StandardCharsets.UTF_8), card.etag);
                }
                break;
            default:
                send(exchange, 405, null, null, null);
        }
    }


    private void propFind(HttpExchange exchange, String path, Document request) throws IOException
    {
        List<String> props = requestedProperties(request);
        StringBuilder xml = new StringBuilder();
        if (ROOT.equals(path))
        {
            response(xml, ROOT, props);
        }
        else if (PRINCIPAL.equals(path))
        {
            response(xml, PRINCIPAL, props);
        }
        else if (HOME.equals(path))
        {
            response(xml, HOME, props);
            // Only the home lists a child, and only for a Depth header of exactly 1. Without a
            // Depth header, which WebDAV reads as infinity, the home answers alone, as every other
            // collection does at any depth.
            if ("1".equals(exchange.getRequestHeaders().getFirst("Depth")))
            {
                response(xml, ADDRESSBOOK, props);
            }
        }
        else if (ADDRESSBOOK.equals(path))
        {
            response(xml, ADDRESSBOOK, props);
        }
        else
        {
            send(exchange, 404, null, null, null);
            return;
        }
        multistatus(exchange, xml, null);
    }


    /**
     * Writes the response of a collection with those of the requested properties that it has.
     */
    private void response(StringBuilder xml, String href, List<String> props)
    {
        StringBuilder found = new StringBuilder();
        for (String prop : props)
        {
            switch (prop)
            {
                case "current-user-principal":
                    found.append("<d:current-user-principal><d:href>").append(PRINCIPAL).append("</d:href></d:current-user-principal>");
                    break;
                case "addressbook-home-set":
                    if (PRINCIPAL.equals(href))
                    {
                        found.append("<card:addressbook-home-set><d:href>").append(HOME).append("</d:href></card:addressbook-home-set>");
                    }
                    break;
                case "resourcetype":
                    found.append("<d:resourcetype><d:collection/>").append(ADDRESSBOOK.equals(href) ? "<card:addressbook/>" : "").append("</d:resourcetype>");
                    break;
                case "sync-token":
                    if (ADDRESSBOOK.equals(href))
                    {
                        found.append("<d:sync-token>").append(TOKEN_PREFIX).append(syncCounter).append("</d:sync-token>");
                    }
                    break;
                default:
            }
        }
        // Properties that this href lacks are left out, here and in cardResponse, whereas a WebDAV
        // server lists them in a second propstat with status 404 Not Found.
        xml.append("<d:response><d:href>").append(href).append("</d:href><d:propstat><d:prop>").append(found)
                .append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }


    private void syncCollection(HttpExchange exchange, Document request) throws IOException
    {
        String token = text(request, DAV, "sync-token");
        long since = 0;
        if (!token.isEmpty())
        {
            if (!token.startsWith(TOKEN_PREFIX))
            {
                send(exchange, 412, null, null, null);
                return;
            }
            since = Long.parseLong(token.substring(TOKEN_PREFIX.length()));
            if (since < oldestToken || since > syncCounter)
            {
                send(exchange, 412, null, null, null);
                return;
            }
        }
        List<String> props = requestedProperties(request);
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, Card> entry : cards.entrySet())
        {
            if (entry.getValue().changed > since)
            {
                cardResponse(xml, entry.getKey(), entry.getValue(), props);
            }
        }
        if (since > 0)
        {
            for (Map.Entry<String, Long> deletion : deletions.entrySet())
            {
                if (deletion.getValue() > since)
                {
                    notFound(xml, deletion.getKey());
                }
            }
        }
        multistatus(exchange, xml, TOKEN_PREFIX + syncCounter);
    }


    private void multiGet(HttpExchange exchange, Document request) throws IOException
    {
        List<String> props = requestedProperties(request);
        StringBuilder xml = new StringBuilder();
        for (Element href : children(request.getDocumentElement(), DAV, "href"))
        {
            String path = java.net.URI.create(href.getTextContent().trim()).getPath();
            Card card = cards.get(path);
            if (card == null)
            {
                notFound(xml, path);
            }
            else
            {
                cardResponse(xml, path, card, props);
            }
        }
        multistatus(exchange, xml, null);
    }


    private void cardResponse(StringBuilder xml, String href, Card card, List<String> props)
    {
        xml.append("<d:response><d:href>").append(href).append("</d:href><d:propstat><d:prop>");
        for (String prop : props)
        {
            switch (prop)
            {
                case "getetag":
                    xml.append("<d:getetag>").append(escape(card.etag)).append("</d:getetag>");
                    break;
                case "address-data":
                    xml.append("<card:address-data>").append(escape(card.vCard)).append("</card:address-data>");
                    break;
                case "getcontenttype":
                    xml.append("<d:getcontenttype>text/vcard; charset=utf-8</d:getcontenttype>");
                    break;
                default:
            }
        }
        xml.append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }


    private static void notFound(StringBuilder xml, String href)
    {
        xml.append("<d:response><d:href>").append(href).append("</d:href><d:status>HTTP/1.1 404 Not Found</d:status></d:response>");
    }


    private void put(HttpExchange exchange, String path, String vCard) throws IOException
    {
        if (!path.startsWith(ADDRESSBOOK) || path.length() == ADDRESSBOOK.length())
        {
            send(exchange, 403, null, null, null);
            return;
        }
        Card current = cards.get(path);
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
        // Each header is compared as one whole value, so an If-Match that lists several ETags
        // matches nothing here, unlike HTTP. An If-None-Match that names ETags instead of * is
        // ignored.
        if ("*".equals(ifNoneMatch) && current != null || ifMatch != null && !matches(ifMatch, current))
        {
            send(exchange, 412, null, null, null);
            return;
        }
        // The body is stored as it came, with no check that it is a vCard or that its UID is
        // unused by another card, checks that CardDAV defines as preconditions of a PUT.
        send(exchange, current == null ? 201 : 204, null, null, store(path, vCard));
    }


    private void delete(HttpExchange exchange, String path) throws IOException
    {
        Card current = cards.get(path);
        if (current == null)
        {
            send(exchange, 404, null, null, null);
            return;
        }
        String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
        if (ifMatch != null && !matches(ifMatch, current))
        {
            send(exchange, 412, null, null, null);
            return;
        }
        remove(path);
        send(exchange, 204, null, null, null);
    }


    private static boolean matches(String ifMatch, Card current)
    {
        return current != null && ("*".equals(ifMatch.trim()) || current.etag.equals(ifMatch.trim()));
    }


    private String store(String href, String vCard)
    {
        long changed = ++syncCounter;
        String etag = "\"" + changed + "-" + Integer.toHexString(vCard.hashCode()) + "\"";
        cards.put(href, new Card(vCard, etag, changed));
        deletions.remove(href);
        return etag;
    }


    private void remove(String href)
    {
        if (cards.remove(href) != null)
        {
            deletions.put(href, ++syncCounter);
        }
    }


    private static List<String> requestedProperties(Document request)
    {
        List<String> result = new ArrayList<>();
        if (request == null)
        {
            return result;
        }
        for (Element prop : children(request.getDocumentElement(), DAV, "prop"))
        {
            for (Node child = prop.getFirstChild(); child != null; child = child.getNextSibling())
            {
                if (child instanceof Element)
                {
                    result.add(child.getLocalName());
                }
            }
        }
        return result;
    }


    private static List<Element> children(Element parent, String namespace, String name)
    {
        List<Element> result = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element && namespace.equals(child.getNamespaceURI()) && name.equals(child.getLocalName()))
            {
                result.add((Element) child);
            }
        }
        return result;
    }


    private static String text(Document document, String namespace, String name)
    {
        List<Element> elements = children(document.getDocumentElement(), namespace, name);
        return elements.isEmpty() ? "" : elements.get(0).getTextContent().trim();
    }


    private void multistatus(HttpExchange exchange, StringBuilder responses, String syncToken) throws IOException
    {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><d:multistatus xmlns:d=\"DAV:\" xmlns:card=\"" + CARDDAV + "\">" + responses
                + (syncToken == null ? "" : "<d:sync-token>" + syncToken + "</d:sync-token>") + "</d:multistatus>";
        send(exchange, 207, "application/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), null);
    }


    private static Document parse(byte[] body) throws Exception
    {
        if (body.length == 0)
        {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }


    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }


    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String etag) throws IOException
    {
        if (contentType != null)
        {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        if (etag != null)
        {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null)
        {
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }
}
