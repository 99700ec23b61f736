/*
 * Sets and clears the time, head and content fields of SpecialistChatAdapter$SpecialistChatHolder.
 * inject finds each one as a required child by numeric view ID and checks its type: head must be a
 * NetImage and the other two TextViews. reset sets all three to null, and the Object overloads
 * cast to the holder and forward.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.base.widget.NetImage;

public class SpecialistChatAdapter$SpecialistChatHolder$$ViewInjector
    implements Injector
{

    public SpecialistChatAdapter$SpecialistChatHolder$$ViewInjector()
    {
    }

    public void inject(Finder finder, SpecialistChatAdapter$SpecialistChatHolder specialistchatholder, Object obj)
    {
        specialistchatholder.time = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231045, "field 'mTime'"), 2131231045, "field 'mTime'");
        // head must be a NetImage view, or castView fails.
        specialistchatholder.head = (NetImage)finder.castView((View)finder.findRequiredView(obj, 2131231046, "field 'mHead'"), 2131231046, "field 'mHead'");
        specialistchatholder.content = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231047, "field 'mContent'"), 2131231047, "field 'mContent'");
    }

    @Override
    public void inject(Finder finder, Object obj, Object obj1)
    {
        inject(finder, (SpecialistChatAdapter$SpecialistChatHolder)obj, obj1);
    }

    public void reset(SpecialistChatAdapter$SpecialistChatHolder specialistchatholder)
    {
        specialistchatholder.time = null;
        specialistchatholder.head = null;
        specialistchatholder.content = null;
    }

    public void reset(Object obj)
    {
        reset((SpecialistChatAdapter$SpecialistChatHolder)obj);
    }
}
