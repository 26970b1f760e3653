/*
 * Shows a bottom sheet of flags for picking the app language and records the pick through
 * LocaleHelper. setupDialog inflates the layout, reads the stored code into currentLanguage, makes
 * the matching tick visible and gives each flag a listener that passes a fixed code to setLocale
 * before closing the sheet. setLocale writes the code through LocaleHelper only when it differs
 * from currentLanguage, and shows a toast for either outcome. Nothing in this class recreates or
 * refreshes an open screen after a change.
 */
package com.oblenia.conversation.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.oblenia.conversation.R;
import com.oblenia.conversation.helper.LocaleHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomDialogLanguage extends BottomSheetDialogFragment {

    /**
     * One tick per language row, named by flag rather than by code: tickBe answers to "bn", tickId
     * to "bi" and tickCn to "cn", matching the codes the flag listeners send. Only the stored
     * language's tick is made visible here; the rest keep whatever visibility the layout gives
     * them.
     */
    ImageView tickEn, tickAr, tickBe, tickDe, tickEs, tickFr,
            tickHi, tickId, tickJa, tickKo, tickPt, tickRu, tickTh, tickVi, tickCn;
    /**
     * The "en" default lasts only until setupDialog overwrites it with the stored language.
     */
    String currentLanguage = "en",currentLang;

    /**
     * Runs while the fragment builds its dialog, so all views, ticks and listeners belong to this
     * one dialog instance; getContext() must be non-null here because it feeds the inflater and
     * both LocaleHelper reads.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with no parent; setContentView then places the view inside the sheet's
        // container, which is why its parent is available further down.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_language, null);
        dialog.setContentView(contentView);

        tickEn = contentView.findViewById(R.id.tick_en);
        tickAr = contentView.findViewById(R.id.tick_ar);
        tickBe = contentView.findViewById(R.id.tick_be);
        tickDe = contentView.findViewById(R.id.tick_de);
        tickEs = contentView.findViewById(R.id.tick_es);
        tickFr = contentView.findViewById(R.id.tick_fr);
        tickHi = contentView.findViewById(R.id.tick_hi);
        tickId = contentView.findViewById(R.id.tick_id);
        tickJa = contentView.findViewById(R.id.tick_ja);
        tickKo = contentView.findViewById(R.id.tick_ko);
        tickPt = contentView.findViewById(R.id.tick_pt);
        tickRu = contentView.findViewById(R.id.tick_ru);
        tickTh = contentView.findViewById(R.id.tick_th);
        tickVi = contentView.findViewById(R.id.tick_vi);
        tickCn = contentView.findViewById(R.id.tick_cn);

        // The stored language, so that setLocale tells a re-chosen language from a change.
        currentLanguage = LocaleHelper.getLanguage(getContext());


        // Reads the stored code a second time and shows exactly one tick for a listed code; for
        // example, a stored "bi" turns on tickId. Any other code, such as "tw", falls to the
        // default, prints "no match" and leaves every tick as the layout set it.
        switch (LocaleHelper.getLanguage(getContext())) {
            case "en":
                tickEn.setVisibility(View.VISIBLE);
                break;
            case "ko":
                tickKo.setVisibility(View.VISIBLE);
                break;
            case "ar":
                tickAr.setVisibility(View.VISIBLE);
                break;
            case "bn":
                tickBe.setVisibility(View.VISIBLE);
                break;
            case "de":
                tickDe.setVisibility(View.VISIBLE);
                break;
            case "es":
                tickEs.setVisibility(View.VISIBLE);
                break;
            case "fr":
                tickFr.setVisibility(View.VISIBLE);
                break;
            case "hi":
                tickHi.setVisibility(View.VISIBLE);
                break;
            case "bi":
                tickId.setVisibility(View.VISIBLE);
                break;
            case "ja":
                tickJa.setVisibility(View.VISIBLE);
                break;
            case "pt":
                tickPt.setVisibility(View.VISIBLE);
                break;
            case "ru":
                tickRu.setVisibility(View.VISIBLE);
                break;
            case "th":
                tickTh.setVisibility(View.VISIBLE);
                break;
            case "vi":
                tickVi.setVisibility(View.VISIBLE);
                break;
            case "cn":
                tickCn.setVisibility(View.VISIBLE);
                break;
            default:
                System.out.println("no match");
                break;
        }

        // After setContentView the content view's parent is the bottom-sheet container, whose
        // CoordinatorLayout params hold its behavior; if the parent's params were of another
        // class, this cast would throw ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // Declared final so the "vi" listener below can capture it.
        final CoordinatorLayout.Behavior behavior = params.getBehavior();

        // This empty callback is added beside the dialog's own, which dismisses the dialog once
        // the sheet is hidden.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ( (BottomSheetBehavior)behavior ).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            } );
        }

        ImageView cancel_btn = contentView.findViewById(R.id.imageView);
        ImageView flagView_en = contentView.findViewById(R.id.flagView_en);
        ImageView flagView_ar = contentView.findViewById(R.id.flagView_ar);
        ImageView flagView_be = contentView.findViewById(R.id.flagView_be);
        ImageView flagView_de = contentView.findViewById(R.id.flagView_de);
        ImageView flagView_es = contentView.findViewById(R.id.flagView_es);
        ImageView flagView_fr = contentView.findViewById(R.id.flagView_fr);
        ImageView flagView_hi = contentView.findViewById(R.id.flagView_hi);
        ImageView flagView_id = contentView.findViewById(R.id.flagView_id);
        ImageView flagView_ja = contentView.findViewById(R.id.flagView_ja);
        ImageView flagView_ko = contentView.findViewById(R.id.flagView_ko);
        ImageView flagView_pt = contentView.findViewById(R.id.flagView_pt);
        ImageView flagView_ru = contentView.findViewById(R.id.flagView_ru);
        ImageView flagView_th = contentView.findViewById(R.id.flagView_th);
        ImageView flagView_vi = contentView.findViewById(R.id.flagView_vi);
        ImageView flagView_cn = contentView.findViewById(R.id.flagView_cn);


        // Closing through this button leaves the stored language untouched and shows no toast.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Every flag listener follows this pattern: a fixed code goes to setLocale, then dismiss()
        // closes the sheet whether or not the language changed.
        flagView_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("en");
                dismiss();
            }
        });
        flagView_ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("ar");
                dismiss();
            }
        });
        // The "be" flag sends "bn", the same code the tick switch maps to tickBe.
        flagView_be.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("bn");
                dismiss();
            }
        });
        flagView_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("de");
                dismiss();
            }
        });
        flagView_es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("es");
                dismiss();
            }
        });
        flagView_fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("fr");
                dismiss();
            }
        });
        flagView_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("hi");
                dismiss();
            }
        });
        // The "id" flag sends "bi", which the tick switch maps back to tickId.
        flagView_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("bi");
                dismiss();
            }
        });
        flagView_ja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("ja");
                dismiss();
            }
        });
        flagView_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("ko");
                dismiss();
            }
        });
        flagView_pt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("pt");
                dismiss();
            }
        });
        flagView_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("ru");
                dismiss();
            }
        });
        flagView_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("th");
                dismiss();
            }
        });
        // Instead of dismiss(), this moves the sheet to STATE_HIDDEN, so it slides away and the
        // dialog's own hidden-state handling then closes it.
        flagView_vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("vi");
                ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        flagView_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("cn");
                dismiss();
            }
        });


    }

    /**
     * currentLanguage is never changed here, so every comparison uses the code read in
     * setupDialog; a null lang throws NullPointerException at equals. Example: with "en" stored,
     * tapping the Korean flag passes "ko", which differs, so LocaleHelper.setLocale stores "ko"
     * and "Language changed!" appears; tapping the English flag instead only shows "Language
     * already selected!".
     */
    public void setLocale(String lang) {
        if (!lang.equals(currentLanguage)) {
            LocaleHelper.setLocale(getContext(), lang);

            Toast.makeText(getContext(), "Language changed!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Language already selected!", Toast.LENGTH_SHORT).show();
        }
    }


}
