/*
 * Binds the three child views of a ChatForumContentView by id, and clears them again. inject looks
 * up each required view in the source and casts it into the matching package-private field, and
 * reset nulls those same fields.
 */
package me.garsavio.diabetes.chat.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.diabetes.R;

public class ChatForumContentView$$ViewInjector implements Injector<ChatForumContentView> {
  @Override public void inject(final Finder finder, final ChatForumContentView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field
    // description goes into its error message.
    view = finder.findRequiredView(source, R.id.item_card_article_title, "field 'mTitle'");
    target.titleView = finder.castView(view, R.id.item_card_article_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.item_card_article_digest, "field 'mDigest'");
    target.digestView = finder.castView(view, R.id.item_card_article_digest, "field 'mDigest'");
    view = finder.findRequiredView(source, R.id.item_card_article_pick, "field 'mPick'");
    target.pickImage = finder.castView(view, R.id.item_card_article_pick, "field 'mPick'");
  }

  @Override public void reset(ChatForumContentView target) {
    target.titleView = null;
    target.digestView = null;
    target.pickImage = null;
  }
}
