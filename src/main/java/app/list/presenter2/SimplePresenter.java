/*
 * Adds nothing; it takes all behaviour from ObjectListPresenter unchanged.
 */
package app.list.presenter2;

import app.list.view.ObjectListPresenter;

public class SimplePresenter extends ObjectListPresenter {
}
