package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

/**
 * Node of a module instantiation tree built recursively from JSON. It holds the module, the cell
 * that instantiates it, its parameters and its child instantiations.
 */
public class YosysModuleInstantiation implements YosysObject, YosysModuleInterface
{
    private final YosysModule module;
    private final Set<YosysModuleInstantiationParameter> parameters;
    private final @Nullable YosysCell cell;
    private final Set<YosysModuleInstantiation> children;


    public YosysModuleInstantiation(Map<String, Object> json, String yosysBuildDir)
    {
        // The keys "module", "instantiation", "parameters" and "instantiates" must all be present.
        // An empty "instantiation" map leaves cell null.
        this.module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);

        if (!((Map<String, Object>) json.get("instantiation")).isEmpty())
            this.cell = new YosysCell((Map<String, Object>) json.get("instantiation"), yosysBuildDir);
        else
            this.cell = null;

        this.parameters = new HashSet<>();
        for (Map<String, String> p : (List<Map<String, String>>) json.get("parameters"))
            this.parameters.add(new YosysModuleInstantiationParameter(p));

        // Each child builds its own children the same way, so the "$" filter below applies at
        // every depth, not only to direct children.
        Set<YosysModuleInstantiation> rawChildren = new HashSet<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) json.get("instantiates"))
            rawChildren.add(new YosysModuleInstantiation(p, yosysBuildDir));
        // Children whose module name or cell name contains "$" are dropped, and their whole
        // subtrees go with them.
        this.children = rawChildren.stream().filter(c -> !c.module.name().contains("$") && !c.cell.name().contains("$")).collect(Collectors.toSet());
    }

    @Override
    public YosysModule module()
    {
        return this.module;
    }

    public Set<YosysModuleInstantiationParameter> parameters()
    {
        return this.parameters;
    }

    /**
     * Collects the lowercased keys of "key=value" entries found in matched parenthesised groups of
     * the module's full name. For example, a group "(WIDTH=8,DEPTH=4)" yields "width" and "depth".
     * Entries without "=" are ignored.
     */
    public Set<String> notDefaultValueParameters()
    {
        HashSet<String> parameters = new HashSet<>();
        Pattern pattern = Pattern.compile("(?s)(?=\\()(?:(?=.*?\\((?!.*?\\1)(.*\\)(?!.*\\2).*))(?=.*?\\)(?!.*?\\2)(.*)).)+?.*?(?=\\1)[^(]*(?=\\2$)",
                                          Pattern.DOTALL);
        for (MatchResult match : allMatches(pattern, this.module.fullName()))
        {
            String group = match.group(0).trim();
            // Drops the first and last characters, the enclosing parentheses.
            group = group.substring(1, group.length() - 1);
            String[] splitGroup = group.split(",");
            for (String split : splitGroup)
                if (split.contains("="))
                    parameters.add(split.split("=")[0].toLowerCase());
        }
        return parameters;
    }

    public @Nullable YosysCell cell()
    {
        return this.cell;
    }

    public Set<YosysModuleInstantiation> children()
    {
        return this.children;
    }

    /**
     * Counts this instantiation plus all descendants. A root with two children, one of which has
     * three children, gives 1 + 2 + 3 = 6.
     */
    public int numberOfInstantiatedModules()
    {
        return 1 + this.numberOfInstantiatedModules(this);
    }

    private int numberOfInstantiatedModules(YosysModuleInstantiation instantiation)
    {
        int count = instantiation.children.size();
        for (YosysModuleInstantiation child : instantiation.children())
            count += this.numberOfInstantiatedModules(child);
        return count;
    }

    /**
     * Allow to get all {@link MatchResult} of a {@link Pattern} matched in a {@link CharSequence}.
     * @param p The {@link Pattern}.
     * @param input The {@link CharSequence}.
     * @return {@link Iterable<MatchResult>} of {@link MatchResult} matched by the {@link Pattern}.
     */
    private static Iterable<MatchResult> allMatches(final Pattern p, final CharSequence input)
    {
        // Each call to iterator() creates a new Matcher, so the Iterable can be traversed more
        // than once, each time from the start.
        return () -> new Iterator<MatchResult>()
        {
            // Use a matcher internally.
            final Matcher matcher = p.matcher(input);
            // Keep a match around that supports any interleaving of hasNext/next calls.
            MatchResult pending;

            @Override
            public boolean hasNext()
            {
                // Lazily fill pending, and avoid calling find() multiple times if the
                // clients call hasNext() repeatedly before sampling via next().
                if (pending == null && matcher.find()) pending = matcher.toMatchResult();
                return pending != null;
            }

            @Override
            public MatchResult next()
            {
                // Fill pending if necessary (as when clients call next() without
                // checking hasNext()), throw if not possible.
                if (!hasNext()) throw new NoSuchElementException();

                // Consume pending so next call to hasNext() does a find().
                MatchResult next = pending;
                pending = null;
                return next;
            }

            /** Required to satisfy the interface, but unsupported. */
            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };
    }
}
