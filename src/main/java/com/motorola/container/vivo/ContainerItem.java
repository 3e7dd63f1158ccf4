package com.motorola.container.vivo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Informações básicas de um item no container.
 *
 */
public class ContainerItem {

	/**
	 * Node of the container tree. The parent is held by title text, not by reference, and children
	 * keep insertion order.
	 */
	private CharSequence title;
	private String iconPath;
	private String parent;
	private String description;
	private String layout;
	private List<ContainerItem> childs;
	private Context context;
	public Intent intent;
	private String itemType;
	
	/**
	 * Construtor da classe
	 * 
	 * @param title - Titulo do item
	 * @param description - Descrição breve do item
	 * @param iconPath - Path da imagem a ser carregada
	 * @param root - Parent(pai) do item
	 * @param layout - Tipo de layout
	 * @param intent - Action do item
	 * @param ct - Contexto
	 * @param itemType - Tipo de item(Html, Url, App, etc)
	 */
	public ContainerItem(String title, String description, String iconPath, String root, String layout, Intent intent, Context ct, String itemType) {
		this.title = title;
		this.description = description;
		this.iconPath = iconPath;
		this.layout = layout;
		this.intent = intent;
		this.context = ct;
		this.parent = root;
		this.itemType = itemType;
		this.childs = new ArrayList<ContainerItem>();
	}
	
	public String getTitle() {
		// The title must be non-null, since toString is called on it.
		return title.toString();
	}
	
	public String getIconPath() {
		return iconPath;
	}

	/**
	 * Efetua a ação relativa a cada tipo de item
	 */
	public void itemAction() {
		// Starts the stored intent with the context given at construction. doAction catches
		// whatever this throws.
		context.startActivity(intent);
	}

	/**
	 * Pega o nome do pacote
	 * 
	 * @return nome do pacote
	 */
	public String getPackageName() {
		// Null unless setPackage was called on the intent. Among the loaders in ContainerManager,
		// only the installed lateApp branch sets it.
		return this.intent.getPackage();
	}
	
	/**
	 * Pega o item pai
	 * 
	 * @return item pai
	 */
	public String getParent() {
		return parent;
	}
	
	/**
	 * Insere um item como filho
	 * 
	 * @param child - Item a ser inserido
	 */
	public void addChild(ContainerItem child) {
		childs.add(child);
	}

	/**
	 * Insere um item como filho em uma posição específica
	 * 
	 * @param position - Posição a ser inserida
	 * @param child - Item a ser inserido
	 */
	public void addChildAt(int position, ContainerItem child) {
		// A position at or past the end appends, so position 9 in a 3-item list lands at index 3.
		// A negative position reaches add() and throws IndexOutOfBoundsException.
		if (position < childs.size()) {
			childs.add(position, child);
		} else {
			childs.add(childs.size(), child);
		}
	}

    /**
     * Pega um iterador sobre os childs
     * 
     * @return iterador dos childs
     */
    public Iterator<ContainerItem> getChilds() {
		// The iterator runs over the live list, so adding children while iterating throws
		// ConcurrentModificationException.
		return childs.iterator();
	}
	
	/**
	 * Remove todos os childs
	 */
	public void removeAllChilds() {
		childs.clear();
	}
	
	/**
	 * Pega o child de uma posição específica
	 * 
	 * @param i - Posição do child 
	 * @return item de uma posição específica
	 */
	public ContainerItem getChild(int i) {
		// Throws IndexOutOfBoundsException outside 0..size-1, which doAction catches.
		return childs.get(i);
	}
	
	/**
	 * Pega o tamanho da lista de childs
	 * 
	 * @return tamanho da lista de childs
	 */
	public int getChildCount() {
		return childs.size();
	}
	
	/**
	 * Verifica se a lista de childs está vazia
	 * @return verdadeiro caso esteja vazia, falso em caso contrário
	 */
	public boolean isListChildEmpty() {
		return getChildCount() == 0;
	}
	
	/**
	 * Pega a descrição do item
	 * 
	 * @return descrição
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Pega o layout do item
	 * 
	 * @return layout
	 */
	public String getLayout() {
		return layout;
	}
	
	/**
	 * Pega o tipo do item
	 * 
	 * @return tipo do item
	 */
	public String getItemType() {
		return itemType;
	}
	
	/**
	 * Pega o intent
	 * 
	 * @return intent
	 */
	public Intent getIntent() {
		return intent;
	}
	
	/**
	 * Recebe um bitmap através de um path específico
	 * 
	 * @param type - Tipo de buscar a bitmap a partir do path(Grid ou List)
	 * @return bitmap
	 */
	public Bitmap getIconBitmap(Utilities.Target type) {
		// Reads the file at iconPath again on every call, since nothing is cached here. type
		// selects grid or list sizing in Utilities.
		return Utilities.createIconBitmap(Drawable.createFromPath(iconPath), context, type); 
	}
}
