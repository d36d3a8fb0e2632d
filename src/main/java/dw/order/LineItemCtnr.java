package dw.order;

import com.dralelor.core.script.capi.adapter.Adapter2;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.kernel.config.FeatureToggles;

import dw.object.Note;
import dw.system.Status;
import dw.util.Collection;
import dw.util.List;
import dw.value.Money;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * A container of line items (an order, for example): its notes and payment instruments.
 */
public abstract class LineItemCtnr<T extends com.dralelor.beehive.bts.capi.orderprocess.LineItemCtnr, F extends LineItemCtnr.AbstractFactory<?, T>>
    extends Adapter2<T, F>
{
    /**
     * The factory of a kind of container, with the factories and beans that its wrappers use.
     */
    public static abstract class AbstractFactory<A, T> extends SimpleAdapterFactory<A, T>
    {
        /**
         * Spring injects these fields after the factory is built. Until then they are null, and no
         * wrapper may be made through this factory before that.
         */
        @Autowired
        private Money.Factory moneyFactory;

        @Autowired
        private Collection.Factory collectionFactory;

        @Autowired
        private OrderPaymentInstrument.Factory paymentInstrumentFactory;

        public Money.Factory getMoneyFactory()
        {
            return moneyFactory;
        }

        /**
         * Each kind of container supplies its own status factory and feature toggles through its
         * subclass.
         */
        public abstract Status.Factory getStatusFactory();

        public abstract FeatureToggles getFeatureToggles();
    }

    protected LineItemCtnr(F factory, T impl)
    {
        super(factory, impl);
    }

    /**
     * Adds a note with the given subject and text to this container.
     */
    public Note addNote(String subject, String text)
    {
        // Public methods delegate to the __ hooks, so each subclass decides how notes are stored
        // on its host.
        return __addNote(subject, text);
    }

    /**
     * Returns the notes of this container.
     */
    public List<?, ?> getNotes()
    {
        return __getNotes();
    }

    protected abstract Note __addNote(String subject, String text);

    protected abstract List<?, ?> __getNotes();

    /**
     * Returns the payment instruments of this container.
     */
    public Collection<?, ?> getPaymentInstruments()
    {
        AbstractFactory<?, T> factory = __factory();
        // A new list filled now: instruments added to the host later do not show in the returned
        // collection. No host instruments give an empty collection.
        java.util.List<OrderPaymentInstrument> instruments = new ArrayList<OrderPaymentInstrument>();
        for (com.dralelor.beehive.bts.capi.orderprocess.OrderPaymentInstrument instrument : impl.getPaymentInstruments())
        {
            // Each instrument is wrapped through the injected factory, so it can later reach its
            // payment transaction.
            instruments.add(factory.paymentInstrumentFactory.ctor(instrument));
        }
        return factory.collectionFactory.ctor(instruments);
    }
}
