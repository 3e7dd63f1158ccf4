/*
 * Builds an in-memory tree of container items from a carrier-specific XML file and tracks which
 * node of that tree is being shown. getInstance fills the single shared instance with a context,
 * the package manager and the carrier list, and must run before loadContainer, which reads them.
 * loadContainer picks a file name from the SIM operator and a base directory from an optional
 * redirect file, then parses it: each top-level element becomes a ContainerItem whose Intent is
 * built according to the element's name, and it is hung under the root or under the item whose
 * title matches its parent tag. setLocation moves currentLocation by title, and the getters,
 * getContainerItems and doAction all read from that location.
 */
package com.motorola.container.vivo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe que gerencia os dados(xml), os itens e o layout do container.
 * Classe singleton, para ter uma instância única da classe.
 */
public class ContainerManager {

	private static final String PROTOCOL_TEL = "tel:";
	private static final String PROTOCOL_HTTP = "http://";
	private static final String PROTOCOL_FILE = "file:///";
	private static final String PROTOCOL_MARKET = "market://";
	/**
	 * Suffix shared by every carrier file name built in getXmlCarrierPath.
	 */
	private static final String XML_NAME = "container_latam.xml";

    /**
     * The item-type constants are matched case-insensitively against XML element names in addItem,
     * and the matched constant is stored as the item's type.
     */
    public static final String GRID = "grid";
    public static final String LIST = "list";
    public static final String APPLICATION = "app";
    public static final String HTML = "htmlFile";
    public static final String URL = "url";
    public static final String FOLDER = "folder";
    public static final String DIAL = "dial";
    public static final String POPUP = "popup";
    public static final String LATEAPP = "lateApp";
    
    /**
     * Extra keys under which loadFolderTags stores the folder's data in the FolderActivity intent.
     */
    public static final String FOLDER_EXTRA_LOCATION = "location";
    public static final String FOLDER_EXTRA_WALLPAPER = "wallpaper";
    public static final String FOLDER_EXTRA_TONE = "tone";
    public static final String FOLDER_EXTRA_PARENT = "parent";
    public static final String FOLDER_EXTRA_LAYOUT = "layout";
    public static final String FOLDER_EXTRA_COLOR = "color";
    
    public static final String POPUP_EXTRA_MESSAGE = "message";
    public static final String POPUP_EXTRA_HEAD = "head";
    
    /**
     * ROOT is both the root item's title and the parent value that attaches an item directly under
     * the root.
     */
    public static final String ROOT = "root";
    /**
     * Elements with this name are skipped as items and read by initMainScreen instead.
     */
    private static final String MAIN = "main";
    private static final String TAG_TITLE = "title";
    private static final String TAG_PARENT = "root";
    private static final String TAG_CLASS = "class";
    private static final String TAG_NUMBER = "number";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_HEAD = "head";
    private static final String TAG_ADDRESS = "addr";
    private static final String TAG_LOCATION = "location";
    private static final String TAG_PACKAGE = "package";
    private static final String TAG_POSITION = "position";
    private static final String TAG_WALLPAPER = "wallpaper";
    private static final String TAG_TONE = "tone";
    private static final String TAG_LAYOUT = "layout";
    private static final String TAG_COLOR = "font";
    private static final String TAG_DESCRIPTION = "desc";
    private static final String TAG_ICON = "icon";
    private static final String TAG_VERSION = "version";
    /**
     * Subdirectory tried first under the chosen base directory, before the base directory itself.
     */
    private static final String DIRECTORY_XML = "vivo/";
	private static final String DEFAULT_XML_LOCATION = "/system/etc/";
    /**
     * When this file exists, the text of its first path element replaces DEFAULT_XML_LOCATION as
     * the base directory.
     */
    private static final String ODM_XML_LOCATION = "/system/etc/container_redirectme.xml";

    private static final String HTML_VIWER_PACKAGE = "com.android.htmlviewer";
    private static final String HTML_VIWER_CLASS = ".HTMLViewerActivity";
    private static final String HTML_MIME_TYPE = "text/html";

	/**
	 * Created eagerly when the class loads; every getInstance call returns this same object.
	 */
	private static ContainerManager instance = new ContainerManager();
	/**
	 * Node whose children are listed and acted on; starts at root and is changed only by find.
	 */
	private ContainerItem currentLocation;
	private ContainerItem root;
	/**
	 * Static and refreshed on every getInstance call; handed to each ListViewAdapter.
	 */
	private static PackageManager pkManager;
	private String titleBar = "";
	private String mainIconBar = "";
	private String layoutType = "";
	private String color = ""; 
	private String tone;
	private String version = "";
	private Context ct;	
	/**
	 * Carrier operator codes from resources, loaded once; the first entry is the fallback used
	 * when the SIM matches none of them.
	 */
	private String[] AVAILABLE_PLMN;
	/**
	 * Absolute path of the last file parsed to the end; reused in airplane mode and by
	 * packageLateAppCheck.
	 */
	private static String lastPLMNLoaded = null;
	/**
	 * Package names from every lateApp element parsed; entries are added on each load and never
	 * removed.
	 */
	private HashSet<String> packageLateApp = new HashSet<String>();
	
	/**
	 * Marca se é o carregamento do primeiro container
	 */
	public static boolean isLoadingFirstScreen;
   
	private ContainerManager()	{
		// The constructor runs before any getInstance call, so ct is still null here and the root
		// keeps a null context; only its title matters for lookups.
		this.root = new ContainerItem(ROOT, null, null, null, null, null, this.ct, null);
		this.currentLocation = this.root; 
	}
	
	 /**
	  * Pega a localização atual do item na lista(hierarquia)
	  *
	  * @return item na lista(hierarquia)
	  */
	public ContainerItem getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * Inicializa a classe com uma instância única(carregamento controlado apenas uma vez) 
	 * 
	 * @param ct - Contexto da activity 
	 * @return instância da classe 
	 */
	public static ContainerManager getInstance(Context ct) {
		// Each call replaces the context, so resources, toasts and new intents use whichever
		// context asked last.
		ContainerManager.instance.ct = ct;
		ContainerManager.pkManager = ct.getPackageManager();
		// The null check makes the carrier array load, and isLoadingFirstScreen become true, only
		// on the first call in the process.
		if (ContainerManager.instance.AVAILABLE_PLMN == null) {
			ContainerManager.instance.AVAILABLE_PLMN = ct.getResources().getStringArray(R.array.carriers);
			isLoadingFirstScreen = true;
		}		
		
		return ContainerManager.instance;
	}
	
	/**
	 * Seta a localição através do find()
	 * 
	 * @param location - nova localição
	 */
	public void setLocation(String location) {
		// When no item has this title, currentLocation stays where it was.
		this.find(location);
	}
	
	/**
	 * Pega a localização através do título do item que está sendo acessado
	 *  
	 * @return titulo do item que está sendo acessado 
	 */
	public String getLocation() {
	    return this.currentLocation.getTitle();
	}

	/**
	 * Pega o root através do título do item que está sendo acessado
	 * 
	 * @return root através do título do item que está sendo acessado
	 */
	public String getParent() {
	    return this.currentLocation.getParent();
	}
	   
	/**
	 * Carrega o container
	 */
    public void loadContainer()  {   
    	// Declared outside the try so the catch block can put the carrier file name in its
    	// message.
    	String carrier = null;
        try {
        	carrier = this.getXmlCarrierPath();	    	
	    String xmlLocation;
	    if (odmFileExist()) {
	    	xmlLocation = readODMXmlCarrier();	    	
	    } else {
	    	xmlLocation = DEFAULT_XML_LOCATION; 
	    }
            // Example: with the default base, first carrier entry P and an English locale, this
            // tries /system/etc/vivo/P_en_container_latam.xml, then
            // /system/etc/P_en_container_latam.xml.
            File xmlFile = new File(xmlLocation + DIRECTORY_XML + carrier);
            if (!xmlFile.exists()) {
                xmlFile = new File(xmlLocation + carrier);
            }
           
            // In airplane mode, once something has been loaded, the last parsed path is reloaded
            // instead of the SIM-derived one, so the shown container does not switch carriers.
            if (ContainerWidget.isApmModeOn(ct) && lastPLMNLoaded != null) {
            	File lastXmlFile = new File(lastPLMNLoaded);
                this.loadNodesElements(lastPLMNLoaded, lastXmlFile);
            } else {
            	this.loadNodesElements(carrier, xmlFile);            	
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            String carrier_name = null;
            // File names containing "default" get a generic label instead of the localized carrier
            // name.
            if (carrier.contains("default")) {
                carrier_name = "Container default";
            } else {
                carrier_name = ct.getResources().getText(R.string.carrier).toString();
            }
            throw new RuntimeException(ct.getResources().getText(R.string.xml_open_error).toString() + ": " + carrier + " \n" + carrier_name);
        }
    }

    private boolean odmFileExist() {
        File xmlFile = new File(ODM_XML_LOCATION);
        return xmlFile.exists();
    }

    /**
     * Takes the text of the first path element and makes sure it ends with a slash, so
     * "/data/carrier" becomes "/data/carrier/" and can be joined with DIRECTORY_XML or a file
     * name.
     */
    private String readODMXmlCarrier()  {
        InputStream in;
    	
        try {
			in = new FileInputStream(ODM_XML_LOCATION);
		} catch (FileNotFoundException e) {
			return null;
		}		
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document doc = null;
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(in);
            doc.getDocumentElement().normalize();
        } catch (Throwable e) {
           throw new RuntimeException(ct.getResources().getText(R.string.xml_format_error).toString());
        } finally {
            // The stream is closed whether parsing worked or not; a failure to close is ignored.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // Only the first path element and its first child node are read.
        NodeList nodeList = doc.getElementsByTagName("path");
        Node node = nodeList.item(0);
        Element element = (Element) node;    
        NodeList firstNode = element.getChildNodes();
        String path =  firstNode.item(0).getNodeValue();
        if(!path.endsWith("/")){
        	path += "/";
        }
        return path;
    }

    private void loadNodesElements(String carrier, File xmlFile)  throws FileNotFoundException {
        // Clearing the root first makes a reload replace the tree rather than append to it; all
        // deeper items are new objects created during this parse.
        this.root.removeAllChilds();
        InputStream in = new FileInputStream(xmlFile);
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = null;
        NodeList flexRootNodeChilds = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
            doc.getDocumentElement().normalize();
            
            // the children of the first element node are the container items
            for (int i = 0; i < doc.getChildNodes().getLength(); i++) {
                Node node = doc.getChildNodes().item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    flexRootNodeChilds = node.getChildNodes();
                    break;
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException(ct.getResources().getText(R.string.xml_format_error).toString());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // Items are added in document order, and addChildToParent only searches items already
        // added, so a child element must appear after the element of its parent folder or it is
        // attached nowhere.
        for (int i = 0; i < flexRootNodeChilds.getLength(); i++) {
            Node temp = flexRootNodeChilds.item(i);
            if (temp.getNodeType() == Node.ELEMENT_NODE && !temp.getNodeName().equals(MAIN)) {
                Element itemElement = (Element) temp;
                this.addItem(itemElement);
            }
        }
        // getElementsByTagName searches the whole document, and each main element found overwrites
        // the bar fields, so the last one wins.
        NodeList mainNode = doc.getElementsByTagName(MAIN);
        for (int i = 0; i < mainNode.getLength(); i++) {
            Node temp = mainNode.item(i);
            if (temp.getNodeType() == Node.ELEMENT_NODE) {
                Element itemElement = (Element) temp;
                this.initMainScreen(temp.getNodeName(), itemElement);
            }
        }
        // Recorded only after parsing and building succeed, so a failed load keeps the previous
        // path.
        lastPLMNLoaded = xmlFile.getAbsolutePath();
    }

    /**
     * Recarrega o último xml caso o pacote seja de um lateApp
     * 
     * @param packageName - nome do pacote
     */
	public void packageLateAppCheck(String packageName) {
	    // Only packages named by a lateApp element trigger a reload; loadLateAppTags checks
	    // installation at parse time, so reparsing rebuilds that item's intent for the package's
	    // current state.
	    if(packageLateApp.contains(packageName)) {
	    	File lastXmlFile = new File(lastPLMNLoaded);
	        try {
				this.loadNodesElements(lastPLMNLoaded, lastXmlFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(ct.getResources().getText(R.string.xml_open_error).toString() 
						+ ": " + lastPLMNLoaded + " \n " + ct.getResources().getText(R.string.carrier).toString());
			}
	    }
	}

	/**
	 * Shortcut for required tags: a missing tag throws instead of returning null.
	 */
	private String getNodeValue(Element itemElement, String tag) {	
		return getNodeValue(itemElement, tag, false);
	}
	
	/**
	 * Reads the text of the first descendant element named tag, at any depth; a missing element or
	 * one with no child node throws inside the try, which gives null when optional and a wrapped
	 * RuntimeException otherwise.
	 */
	private String getNodeValue(Element itemElement, String tag, boolean optional){
		String nodeValue;
		try {
	        Element tagElement = (Element) itemElement.getElementsByTagName(tag).item(0);
	        nodeValue = tagElement.getChildNodes().item(0).getNodeValue();

		} catch (Throwable t) {
			if (!optional) {
				throw new RuntimeException(t);
			} else {
				nodeValue = null;
			}
		}
		return nodeValue;
	}
	
    private void initMainScreen(String nodeName, Element itemElement) {
    	try{
    		// Title, icon, layout and color are required; tone and version are optional and may be
    		// null.
    		this.titleBar = getNodeValue(itemElement, TAG_TITLE);
    		this.mainIconBar = getNodeValue(itemElement, TAG_ICON);
    		this.layoutType = getNodeValue(itemElement, TAG_LAYOUT);
    		this.tone = getNodeValue(itemElement, TAG_TONE, true);
    		this.version = getNodeValue(itemElement, TAG_VERSION, true);
    		this.color = getNodeValue(itemElement, TAG_COLOR);
    	} catch(Throwable e){
    		throw new RuntimeException(ct.getResources().getText(R.string.main_tags_error).toString());
    	}
    }
    
    /**
     * Reads the tags common to every item, builds the type-specific intent from the element's
     * name, then attaches the item to the tree.
     */
    private void addItem(Element itemElement) {
        Intent intent = null;
        String title,icon,parent,layout,itemType,description,position;
        try {
        	title = getNodeValue(itemElement, TAG_TITLE);
        	icon = getNodeValue(itemElement, TAG_ICON);
        	parent = getNodeValue(itemElement, TAG_PARENT);
        	layout = getNodeValue(itemElement, TAG_LAYOUT, true);
        	description = getNodeValue(itemElement, TAG_DESCRIPTION, true);
        	position = getNodeValue(itemElement, TAG_POSITION, true);
        	// Preset to FOLDER, so an element whose name matches no branch below becomes a
        	// folder-typed item with a null intent.
        	itemType = FOLDER;
        } catch (Throwable e) {
           	throw new RuntimeException(ct.getResources().getText(R.string.common_tags_error).toString());
        }
        if (itemElement.getNodeName().equalsIgnoreCase(APPLICATION)) {
        	itemType = APPLICATION;
        	intent = loadAppTags(itemElement);
        } else if (itemElement.getNodeName().equalsIgnoreCase(LATEAPP)) {
        	itemType = LATEAPP;
        	intent = loadLateAppTags(itemElement);
		} else if (itemElement.getNodeName().equalsIgnoreCase(FOLDER)) {
			itemType = FOLDER;
			intent = loadFolderTags(itemElement, title, parent);
		} else if (itemElement.getNodeName().equalsIgnoreCase(URL)) {
			itemType = URL;
			intent = loadUrlTags(itemElement);
		} else if (itemElement.getNodeName().equalsIgnoreCase(HTML)) {
			itemType = HTML;
			intent = loadHtmlTags(itemElement);
		} else if (itemElement.getNodeName().equalsIgnoreCase(POPUP)) {
			itemType = POPUP;
			intent = loadPopupTags(itemElement);
		} else if (itemElement.getNodeName().equalsIgnoreCase(DIAL)) {
			itemType = DIAL;
			intent = loadDialTags(itemElement);
		}
        ContainerItem ci = new ContainerItem(title, description, icon, parent, layout, intent, this.ct, itemType);
        // The parent is compared to ROOT ignoring case here, while addChildToParent compares
        // titles exactly.
        if (ROOT.equalsIgnoreCase(parent)) {
        	if (position != null) {
        		// Positions at or past the current child count append at the end, e.g. position 5
        		// with two children lands at index 2; a non-numeric value throws
        		// NumberFormatException and a negative one makes the list insert throw.
        		this.root.addChildAt(Integer.parseInt(position), ci);
        	} else {
        		this.root.addChild(ci);
        	}
        } else {
            this.addChildToParent(ci);
        }
    }

    /**
     * Both message and head are required; the intent opens PopupActivity with them as extras.
     */
    private Intent loadPopupTags(Element itemElement) {
        Intent intent;
        String messageName, headName;
		try {
			messageName = getNodeValue(itemElement, TAG_MESSAGE);
			headName = getNodeValue(itemElement, TAG_HEAD);
		} catch (Throwable e) {
			throw new RuntimeException(ct.getResources().getText(R.string.popup_tags_error).toString());
		}				
        intent = new Intent(this.ct, PopupActivity.class);
    	intent.putExtra(POPUP_EXTRA_MESSAGE, messageName); 
    	intent.putExtra(POPUP_EXTRA_HEAD, headName);
		return intent;
	}

    private Intent loadDialTags(Element itemElement) {
    	Intent intent;
        String number;
		try {
			number = getNodeValue(itemElement, TAG_NUMBER);
		} catch (Throwable e) {
			throw new RuntimeException(ct.getResources().getText(R.string.dial_tags_error).toString());
		}
		// '#' and '+' are percent-encoded before building the tel: URI, e.g. "*123#" becomes
		// "tel:*123%23".
		String codeNumber = this.replaceChars(number);
        Uri uri = Uri.parse(PROTOCOL_TEL + codeNumber);
        // The emergency check uses the raw number; emergency numbers only open the dialer, others
        // place the call directly with ACTION_CALL.
        if ( PhoneNumberUtils.isEmergencyNumber(number)){
        	intent = new Intent(Intent.ACTION_DIAL, uri);
        } else {
        	intent = new Intent(Intent.ACTION_CALL, uri);
        }
		return intent;
	}

	private Intent loadHtmlTags(Element itemElement) {
    	String location;
		try {
			location = getNodeValue(itemElement, TAG_LOCATION);
		} catch (Throwable e) {
			throw new RuntimeException(ct.getResources().getText(R.string.html_tags_error).toString());
		}
    	Uri uri = Uri.parse(PROTOCOL_FILE + location);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The activity class name is the viewer package followed by ".HTMLViewerActivity".
        intent.setClassName(HTML_VIWER_PACKAGE, HTML_VIWER_PACKAGE + HTML_VIWER_CLASS);
        intent.setDataAndType(uri, HTML_MIME_TYPE);
		return intent;
	}

	private Intent loadUrlTags(Element itemElement) {
    	Intent intent;
        Uri uri;
        String _addr;
		try {
			_addr = getNodeValue(itemElement, TAG_ADDRESS);
		} catch (Throwable e) {
			throw new RuntimeException(ct.getResources().getText(R.string.url_tags_error).toString());
		}
        if (_addr.startsWith(PROTOCOL_HTTP) || _addr.startsWith(PROTOCOL_MARKET)) {
        	uri = Uri.parse(_addr);
        } else {
        	uri = Uri.parse(PROTOCOL_HTTP + _addr);
        } 
        intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent;
	}

	/**
	 * Layout and color are required, wallpaper and tone may be null; the item's own title and
	 * parent travel as extras to FolderActivity.
	 */
	private Intent loadFolderTags(Element itemElement, String title, String root) {
    	String wallpaperName, toneName, layoutName, colorName;
		try {
			wallpaperName = getNodeValue(itemElement, TAG_WALLPAPER, true);
			toneName = getNodeValue(itemElement, TAG_TONE, true);
			layoutName = getNodeValue(itemElement, TAG_LAYOUT);
			colorName = getNodeValue(itemElement, TAG_COLOR);
		} catch (Throwable e) {
			throw new RuntimeException(ct.getResources().getText(R.string.folder_tags_error).toString());
		}	
		Intent intent = new Intent(this.ct, FolderActivity.class);
		intent.putExtra(FOLDER_EXTRA_LOCATION, title);
		intent.putExtra(FOLDER_EXTRA_WALLPAPER, wallpaperName);
		intent.putExtra(FOLDER_EXTRA_TONE, toneName);
		intent.putExtra(FOLDER_EXTRA_PARENT, root);
		intent.putExtra(FOLDER_EXTRA_LAYOUT, layoutName);
		intent.putExtra(FOLDER_EXTRA_COLOR, colorName);
		return intent;
	}

	/**
	 * Package, class and address are all required even though only one of the two outcomes uses
	 * the address.
	 */
	private Intent loadLateAppTags(Element itemElement) {
        Intent intent;
        String packageName, className, addr;
        try {
          	packageName = getNodeValue(itemElement, TAG_PACKAGE);
          	className = getNodeValue(itemElement, TAG_CLASS);
        	addr = getNodeValue(itemElement, TAG_ADDRESS);
        } catch (Throwable e) {
           	throw new RuntimeException(ct.getResources().getText(R.string.app_tags_error).toString());
        }
        PackageManager pm = ct.getPackageManager();
        packageLateApp.add(packageName);//add packageName to a list that will be verified when an app was added
        try {
        	// Used only as an installation check: if the package is found the intent launches the
        	// given class, and NameNotFoundException switches to viewing the address.
        	pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            intent.setClassName(packageName, className);
            intent.setPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        	Uri uri;
            if (addr.startsWith(PROTOCOL_HTTP) || addr.startsWith(PROTOCOL_MARKET)) {
            	uri = Uri.parse(addr);
            } else {
            	uri = Uri.parse(PROTOCOL_HTTP + addr);
            } 
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
		return intent;
	}

	private Intent loadAppTags(Element itemElement) {
        Intent intent;
        String packageName, className;
        try {
        	packageName = getNodeValue(itemElement, TAG_PACKAGE);
        	className = getNodeValue(itemElement, TAG_CLASS);
        } catch (Throwable e) {
           	throw new RuntimeException(ct.getResources().getText(R.string.app_tags_error).toString());
        }
        intent = new Intent();
        // The class is launched in a new task, and an existing task of that app is reset if
        // needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
        intent.setClassName(packageName, className);
		return intent;
	}

	/**
	 * Breadth-first walk from the root: each visited item's children are queued, and the first
	 * item whose title exactly equals the new item's parent receives it; with duplicate titles the
	 * shallowest match wins, and with no match the item is dropped.
	 */
	private void addChildToParent(ContainerItem item) {
		List<ContainerItem> items = new ArrayList<ContainerItem>();
		items.add(this.root);
		for (int i = 0; i < items.size(); i++) {
			ContainerItem currentItem = items.get(i);
			Iterator<ContainerItem> childs = currentItem.getChilds();
			if (childs != null) {
				while (childs.hasNext()) {
					ContainerItem child = childs.next();
					items.add(child);
				}
			}
			if (currentItem.getTitle().equals(item.getParent())) {
				currentItem.addChild(item);
				break;
			}
		}
	}

	/**
	 * Same breadth-first walk as addChildToParent, stopping at the first item whose title equals
	 * location.
	 */
	private void find(String location) {
		List<ContainerItem> items = new ArrayList<ContainerItem>();
		items.add(this.root);
		for (int i = 0; i < items.size(); i++) {
			ContainerItem currentItem = items.get(i);
			Iterator<ContainerItem> childs = currentItem.getChilds();
			if (childs != null) {
				while (childs.hasNext()) {
					ContainerItem child = childs.next();
					items.add(child);
				}
			}
			if (currentItem.getTitle().equals(location)) {
				this.currentLocation = currentItem;
				break;
			}
		}
	}
	
	/**
	 * Matching by title rather than by object means that after a reload, which builds new items,
	 * the new node with the current title is found; the returned list is a copy of that node's
	 * children.
	 */
	public ArrayList<ContainerItem> getContainerItems() {
		ArrayList<ContainerItem> items = new ArrayList<ContainerItem>();
		ContainerItem item = this.findParent(root);
		Iterator<ContainerItem> childs = item.getChilds();
		if (childs != null) {
			while (childs.hasNext()) {
				ContainerItem child = childs.next();
				items.add(child);
			}
		}
		return items;
	}

	/**
	 * Depth-first, pre-order search for the first node whose title equals the current location's
	 * title; returns null when no node matches.
	 */
	private ContainerItem findParent(ContainerItem leaf) {
		ContainerItem item;
		if (leaf.getTitle().equals(this.currentLocation.getTitle())) {
			item = leaf;
		} else {
			Iterator<ContainerItem> childs = leaf.getChilds();
			if (childs != null) {
				while (childs.hasNext()) {
					ContainerItem child = findParent(childs.next());
					if (child != null) {
						return child;
					}
				}
			}
			item = null;
		}
		return item;
	}

	/**
	 * Only '#' and '+' are encoded; every other character is left for Uri.parse.
	 */
	private String replaceChars(String number) {
    	return number.replace("#", "%23").replace("+", "%2B");
	}

	/**
	 * Efetua a ação relativa ao tipo de item que foi clicado
	 * 
	 * @param position - posição do item que foi clicado
	 */
	public void doAction(int position) {
    	// Any throwable, such as an out-of-range position or a launch that fails, ends in the
    	// app-not-found toast instead of propagating.
    	try {
    		this.currentLocation.getChild(position).itemAction();
    	} catch (Throwable e) {
    		Toast.makeText(ct , R.string.app_not_found_error, Toast.LENGTH_SHORT).show();
    	}
	}

	/**
	 * Pega o titulo da barra principal
	 * 
	 * @return o titulo da barra principal
	 */
	public String getTitleBar() {
		// At the root the title comes from the main element; inside a folder it is that folder's
		// title.
		return (this.currentLocation == this.root) ? this.titleBar : this.currentLocation.getTitle();
	}	

	/**
	 * Pega o ícone da barra principal
	 * 
	 * @return o ícone da barra principal
	 */
	public String getMainIconBar() {
		return this.mainIconBar;
	}	

	/**
	 * Pega o tipo do layout do item(lista ou grid)
	 * 
	 * @return tipo do layout do item
	 */
	public String getLayoutType() {
		// Same rule as getTitleBar: main element layout at the root, the item's own layout
		// elsewhere.
		return (this.currentLocation == this.root) ? this.layoutType : this.currentLocation.getLayout();
	}

	/**
	 * Pega a quantidade de elementos a partir de uma localização específica 
	 * 
	 * @return quantidade de elementos a partir de uma localização
	 */
	public int getElementsCount() {
		return this.currentLocation.getChildCount();
	}

	/**
	 * Pega o som de clique correspondente
	 * 
	 * @return som de clique correspondente
	 */
	public String getTone() {
		// Comes only from the main element, whatever the current location is.
		return this.tone;	
	}

	/**
	 * Pega a cor da fonte
	 * 
	 * @return cor da fonte
	 */
	public String getColor() {
		return this.color;
	}

	/**
	 * Pega a versão presente no xml.
	 * 
	 * @return versão presente no xml.
	 */
	public String getXmlVersion() {
		return this.version;
	}
	
	/**
	 * Pega o path do xml para ser carregado
	 * 
	 * @return path do xml
	 */
	public String getXmlCarrierPath() {
        // The SIM operator code is compared with the carrier list; a match gives
        // "<operator>_container_latam.xml", while no match or no SIM gives "<first
        // entry>_<language>_container_latam.xml", e.g. P_pt_container_latam.xml for Portuguese.
        TelephonyManager tel = (TelephonyManager)this.ct.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tel.getSimOperator();
        
        boolean noSimCard = tel.getSimState()== TelephonyManager.SIM_STATE_ABSENT;
        if(noSimCard) {
        	networkOperator = null;
        }
        
        String defaultPLMN = AVAILABLE_PLMN[0] + "_" + Locale.getDefault().getLanguage() + "_" + XML_NAME;
        
        if (networkOperator != null) {
    		for(int i = 0; i < AVAILABLE_PLMN.length; i++){
    			if(networkOperator.equals(AVAILABLE_PLMN[i])){
    				defaultPLMN = networkOperator + "_" + XML_NAME;
    				break;
    			}
    		}
        }
        
		return defaultPLMN;
	}
	
	/**
	 * Pega o root
	 * 
	 * @return root
	 */
	public ContainerItem getRootElement() {
		return this.root;
	}

	/**
	 * Cria o adapter com os itens da localização atual
	 * 
	 * @param layout - Layout de busca
	 * @param color -  Cor de fundo
	 * @return adapter da localização atual
	 */
	public ListViewAdapter getImageAdapter(String layout, String color) {
		// The adapter is built over whatever node is current when this is called, using the shared
		// package manager.
		return new ListViewAdapter(this.ct, pkManager, this.currentLocation);
	}
}
